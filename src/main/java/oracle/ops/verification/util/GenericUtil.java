/*
 * Parses the agent's plain-text answers in three forms: KEY=VALUE words split on white space,
 * repeated blocks between begin and end markers, and the word after a key matched without regard
 * to case. getIntValueByKey builds on getValueByKey, and a missing key or a non-number becomes
 * ParsingException.
 */
package oracle.ops.verification.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parsing of KEY=VALUE words and tagged blocks in the agent's answers.
 */
public class GenericUtil
{
  /**
   * The rest of the first word that starts with key followed by "=", null when no word does.
   */
  public static String getValueByKey(String str, String key) throws ParsingException
  {
    // Null text is an error, while text that lacks the key only gives null.
    if (null == str)
      throw new ParsingException("No text to look for " + key + " in");
    String prefix = key + "=";
    StringTokenizer words = new StringTokenizer(str);
    while (words.hasMoreTokens())
    {
      String word = words.nextToken();
      // Only a word that begins with the prefix matches, and the first such word wins. With key
      // NUMDISKS, the word XNUMDISKS=9 is skipped and NUMDISKSX=1 never matches.
      if (word.startsWith(prefix))
        return word.substring(prefix.length());
    }
    return null;
  }

  public static int getIntValueByKey(String str, String key) throws ParsingException
  {
    String value = getValueByKey(str, key);
    if (null == value)
      throw new ParsingException("No value for " + key);
    try
    {
      // A word such as "B=" gives an empty value; parseInt rejects it, so it also ends as
      // ParsingException.
      return Integer.parseInt(value);
    }
    catch (NumberFormatException e)
    {
      throw new ParsingException("Value of " + key + " is not a number: " + value);
    }
  }

  /**
   * The texts between each begin tag and the end tag after it. A begin tag without an end tag
   * gives ParsingException.
   */
  public static Vector getAllStrByTags(String str, String begin, String end) throws ParsingException
  {
    Vector texts = new Vector();
    // Unlike getValueByKey, a null str here throws NullPointerException, not ParsingException.
    int from = str.indexOf(begin);
    while (from >= 0)
    {
      // The end marker is searched only after its begin marker, and the next begin only after that
      // end, so blocks never overlap.
      int to = str.indexOf(end, from + begin.length());
      if (to < 0)
        throw new ParsingException(begin + " without " + end);
      texts.add(str.substring(from + begin.length(), to));
      from = str.indexOf(begin, to + end.length());
    }
    return texts;
  }

  /**
   * The word after key, key found ignoring case; delims null means white space. Null when the
   * key or a word after it is absent.
   */
  public static String getNextStrNoCase(String str, String key, String delims)
  {
    // Lower-casing both sides keeps the indices aligned when the length does not change, as with
    // ASCII text. The word is then cut from the original str, so it keeps its case.
    int at = str.toLowerCase().indexOf(key.toLowerCase());
    if (at < 0)
      return null;
    // The search restarts just after the key: with key "A," and delims ",", the text "key=a,b"
    // leaves the rest "b".
    String rest = str.substring(at + key.length());
    StringTokenizer words = (null == delims) ? new StringTokenizer(rest) : new StringTokenizer(rest, delims);
    return words.hasMoreTokens() ? words.nextToken() : null;
  }
}
