/*
 * Checked exception whose message goes unchanged to Exception and is read back through getMessage.
 */
package oracle.ops.verification.framework.util;

/**
 * The inventory location could not be found.
 */
public class InvalidOUIInventoryDataException extends Exception
{
  public InvalidOUIInventoryDataException(String msg)
  {
    super(msg);
  }
}
