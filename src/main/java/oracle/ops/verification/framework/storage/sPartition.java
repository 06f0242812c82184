/*
 * Keeps a partition's number and file-system name beside the StorageInfo fields, and takes the
 * node from the owning disk. isRaw answers false here and is overridden by raw partitions. The
 * disk must not be null, because its node is read before any field is set.
 */
package oracle.ops.verification.framework.storage;

/**
 * A partition of a disk, named by its volume path (vlr).
 */
class sPartition extends StorageInfo implements StorageConstants
{
  private String m_partNum;
  private String m_fileSystem;

  sPartition(sDisk disk, String partNum, String fileSystem, String vlr)
  {
    // Type 6 is the Disk Partition type in sStorageUtil.getTypeStr.
    super(vlr, disk.getNode(), 6);
    m_partNum = partNum;
    m_fileSystem = fileSystem;
  }

  public String getPartitionNumber()
  {
    return m_partNum;
  }

  public String getFileSystem()
  {
    return m_fileSystem;
  }

  public boolean isRaw()
  {
    return false;
  }
}
