package oracle.ops.verification.framework.config;

/**
 * Represents a resource limit constraint
 *
 */

public class sResourceLimitConstraint
{
  /**
   * Always throws. The message names the calling method so the unsupported operation can be
   * identified.
   */
  private void throwUOException(String sMtd) throws UnsupportedOperationException
    {
    throw new UnsupportedOperationException (
      "Operation '" + sMtd + "' is not supported on this platform");
  }

  public long parseResourceLimitCmdOutput(String cmdOutput, 
                                          String rtype, String ltype)
    {
      // implementation is supposed to be provided on specific platforms
      throwUOException("parseResourceLimitCmdOutput");
      // Needed only to compile: the call above always throws, so this value is never returned.
      return (-1);
    }

    public String getResourceLimitCommand(String rtype, String ltype)
    {
      // implementation is supposed to be provided on specific platforms
      throwUOException("getResourceLimitCommand");
      return (null);
    }
}
