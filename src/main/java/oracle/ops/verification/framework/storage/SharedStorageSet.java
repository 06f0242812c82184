/*
 * Collects the StorageInfo entries grouped as one shared item. The type is fixed when the set is
 * made, and entries are only ever added.
 */
package oracle.ops.verification.framework.storage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * The instances of one storage item on the nodes that share it.
 */
public class SharedStorageSet
{
  private int m_type;
  private Vector m_sharedSet = new Vector();

  public SharedStorageSet(int type)
  {
    m_type = type;
  }

  public void add(StorageInfo stInfo)
  {
    m_sharedSet.add(stInfo);
  }

  public Vector getSharedSet()
  {
    return m_sharedSet;
  }

  /**
   * The number of distinct nodes in the set.
   */
  public int getNumNodes()
  {
    // Counts through a HashSet, so two entries from node a and one from b give 2, not 3.
    HashSet nodes = new HashSet();
    for (Iterator it = m_sharedSet.iterator(); it.hasNext(); )
      nodes.add(((StorageInfo) it.next()).getNode());
    return nodes.size();
  }

  public int getType()
  {
    return m_type;
  }
}
