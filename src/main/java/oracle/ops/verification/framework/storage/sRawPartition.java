/*
 * Fixes the file-system name to "RAW" and overrides isRaw to answer true.
 */
package oracle.ops.verification.framework.storage;

/**
 * A partition without a file system.
 */
class sRawPartition extends sPartition
{
  sRawPartition(sDisk disk, String partNum, String vlr)
  {
    super(disk, partNum, "RAW", vlr);
  }

  public boolean isRaw()
  {
    return true;
  }
}
