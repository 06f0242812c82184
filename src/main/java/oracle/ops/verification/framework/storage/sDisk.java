/*
 * Represents one disk on one node, named by its device number and carrying its drive signature and
 * partitions. Partitions are kept both in an insertion-ordered list and in a table keyed by
 * partition number, and addPartition updates both together.
 */
package oracle.ops.verification.framework.storage;

import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;

class sDisk extends StorageInfo implements StorageConstants {
  private String m_devName;

  private String m_signature;

  private Vector m_partitionList;

  // keys: partNum values: sPartition
  private Hashtable m_partitionTable = new Hashtable();

  sDisk(String devName, String node, String signature) {
    super(devName, node, 1);
    m_partitionList = new Vector();
    m_devName = devName;
    m_signature = signature;
  }

  public String getSignature() {
    return m_signature;
  }

  public String getDevName() {
    return m_devName;
  }

  /**
   * Device path built from the device number, for example devName "0" gives \Device\Harddisk0.
   */
  public String getName() {
    return "\\Device\\Harddisk" + m_devName;
  }

  /**
   * The duplicate check runs before either collection changes, so a rejected partition leaves the
   * list and table consistent.
   */
  protected void addPartition(sPartition part) throws StorageException {
    String partNum = part.getPartitionNumber();

    // A partition number may only be added once
    if (null != m_partitionTable.get(partNum)) {
      Trace.out("Already added PartNum " + partNum + " to " + this);
      throw new StorageException();
    }

    m_partitionTable.put(partNum, part);
    m_partitionList.add(part);
  }

  // Returns a copy, so callers may modify it freely
  protected Vector getPartitionList() {
    return (Vector) m_partitionList.clone();
  }

  protected sPartition getPartition(String partNum) {
    return ((sPartition) m_partitionTable.get(partNum));
  }

  public String toString() {
    return m_node + ":" + m_devName;
  }
}
