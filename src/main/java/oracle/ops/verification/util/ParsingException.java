/*
 * Checked exception whose message names the key or markers that GenericUtil failed on.
 */
package oracle.ops.verification.util;

/**
 * A text could not be parsed.
 */
public class ParsingException extends Exception
{
  public ParsingException(String msg)
  {
    super(msg);
  }
}
