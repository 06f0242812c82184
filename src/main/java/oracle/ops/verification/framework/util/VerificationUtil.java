/*
 * Static helpers shared by the verification framework. Message bundles are loaded by name from the
 * resources package. The agent's output is searched for its RESULT and VALUE tags through one
 * private scanner. The platform calls are passed on to sVerificationUtil. The current group is one
 * static field that every caller shares, and it starts as null.
 */
package oracle.ops.verification.framework.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.nls.MessageBundle;

/**
 * Utilities of the verification framework: messages, the agent's tagged answers, string lists,
 * and the platform calls, which hand on to sVerificationUtil.
 */
public class VerificationUtil
{
  private static final String RESOURCE_PACKAGE = "oracle.ops.verification.resources.";

  private static String s_currentGroup = null;

  public static MessageBundle getMessageBundle(String name)
  {
    // ResourceBundle.getBundle throws MissingResourceException when no bundle of that name exists
    // under the package; the name "x" loads oracle.ops.verification.resources.x.
    return new MessageBundle(ResourceBundle.getBundle(RESOURCE_PACKAGE + name));
  }

  /**
   * The elements of a that are not in b, in the order of a.
   */
  public static String[] diffStringArr(String[] a, String[] b)
  {
    // Nested scan costing a.length times b.length comparisons. Duplicates in a are kept, so a =
    // {p, p, q} and b = {q} give {p, p}. A null element of a throws NullPointerException on equals
    // when b is not empty.
    Vector diff = new Vector();
    for (int i = 0; i < a.length; i++)
    {
      boolean found = false;
      // The !found condition ends the inner loop at the first match.
      for (int j = 0; j < b.length && !found; j++)
        found = a[i].equals(b[j]);
      if (!found)
        diff.add(a[i]);
    }
    // Passing a zero-length array makes toArray return a new array of exactly the collected size.
    return (String[]) diff.toArray(new String[0]);
  }

  /**
   * True when the agent answered, that is, its output holds a RESULT.
   */
  public static boolean fetchExecResult(String etoutput)
  {
    // An empty tag pair such as <RESULT></RESULT> still counts as an answer, because only null
    // means the tag is absent.
    return null != fetchTag(etoutput, "RESULT");
  }

  /**
   * The RESULT text of the agent's output, null when there is none.
   */
  public static String fetchVerificationResult(String etoutput)
  {
    String result = fetchTag(etoutput, "RESULT");
    // Only RESULT is trimmed here; fetchVerificationValue keeps the spaces and line breaks around
    // VALUE.
    return (null == result) ? null : result.trim();
  }

  /**
   * The VALUE text of the agent's output, "" when there is none.
   */
  public static String fetchVerificationValue(String etoutput)
  {
    String value = fetchTag(etoutput, "VALUE");
    return (null == value) ? "" : value;
  }

  /**
   * Takes the text between the first begin tag and the first end tag after it; any later pair is
   * ignored. For example, "<RESULT> 0 </RESULT>" with tag RESULT gives " 0 ".
   */
  private static String fetchTag(String etoutput, String tag)
  {
    if (null == etoutput)
      return null;
    String begin = "<" + tag + ">";
    int start = etoutput.indexOf(begin);
    // When start is -1, indexOf treats the negative fromIndex as 0, and the check below returns
    // null anyway.
    int end = etoutput.indexOf("</" + tag + ">", start);
    if (start < 0 || end < 0)
      return null;
    return etoutput.substring(start + begin.length(), end);
  }

  public static String[] getTokensAsArray(String str, String delims)
  {
    // StringTokenizer never produces empty tokens, so "a,,b" with delims "," gives {a, b}; a null
    // str throws NullPointerException.
    StringTokenizer tokens = new StringTokenizer(str, delims);
    // countTokens is read before any nextToken call, so the array size matches the tokens taken in
    // the loop.
    String[] arr = new String[tokens.countTokens()];
    for (int i = 0; i < arr.length; i++)
      arr[i] = tokens.nextToken();
    return arr;
  }

  public static String getLocalHost() throws UnknownHostException
  {
    // Throws UnknownHostException when the local host name cannot be resolved.
    return InetAddress.getLocalHost().getHostName();
  }

  public static void setCurrentGroup(String group)
  {
    // Overwrites the single static value that every caller of getCurrentGroup reads.
    s_currentGroup = group;
  }

  public static String getCurrentGroup()
  {
    return s_currentGroup;
  }

  public static String getInventoryFileLocation() throws InvalidOUIInventoryDataException
  {
    // Unlike the static calls below, each call here creates a new sVerificationUtil.
    return new sVerificationUtil().getInventoryFileLocation();
  }

  public static String getUniqueDistributionID()
  {
    return sVerificationUtil.getUniqueDistributionID();
  }

  public static void getExecutionEnvironment() throws InvalidEnvironmentException
  {
    sVerificationUtil.getExecutionEnvironment();
  }

  public static boolean evaluateCondition(String condition)
  {
    return sVerificationUtil.evaluateCondition(condition);
  }
}
