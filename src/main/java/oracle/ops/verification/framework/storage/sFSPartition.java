/*
 * Passes every constructor argument unchanged to sPartition, so isRaw stays false for these
 * partitions.
 */
package oracle.ops.verification.framework.storage;

/**
 * A partition holding a file system.
 */
class sFSPartition extends sPartition
{
  sFSPartition(sDisk disk, String partNum, String fileSystem, String vlr)
  {
    super(disk, partNum, fileSystem, vlr);
  }
}
