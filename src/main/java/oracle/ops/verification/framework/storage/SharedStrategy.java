/*
 * Groups discovered storage entries by signature and keeps only the groups that span two or more
 * distinct nodes.
 */
package oracle.ops.verification.framework.storage;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.util.MultiNodeException;

/**
 * Finds the storage that several nodes share.
 */
public class SharedStrategy implements StorageConstants
{
  /**
   * Groups stList by signature; each group seen on two nodes or more is added to superSet as one
   * set of the storage's type. Storage without a signature cannot be matched and is left out.
   */
  public void findShared(Vector stList, Vector superSet) throws StorageException, MultiNodeException
  {
    Hashtable groups = new Hashtable();
    // Hashtable iteration order is not fixed, so this list keeps the groups in the order their
    // first entry appeared.
    Vector order = new Vector();

    for (Iterator it = stList.iterator(); it.hasNext(); )
    {
      StorageInfo stInfo = (StorageInfo) it.next();
      String sign = stInfo.getSignature();
      // With the base StorageInfo, whose getSignature always returns null, every entry is left
      // out; only types that override it can be grouped.
      if (null == sign)
      {
        Trace.out("No signature, left out: " + stInfo);
        continue;
      }
      SharedStorageSet set = (SharedStorageSet) groups.get(sign);
      if (null == set)
      {
        // The set takes the type of its first entry.
        set = new SharedStorageSet(stInfo.getType());
        groups.put(sign, set);
        order.add(set);
      }
      set.add(stInfo);
    }

    for (Iterator it = order.iterator(); it.hasNext(); )
    {
      SharedStorageSet set = (SharedStorageSet) it.next();
      // Example: entries a:X, b:X and c:Y give set X over a and b, which is added, and set Y over
      // c alone, which is dropped. superSet is appended to and never cleared.
      if (set.getNumNodes() >= 2)
        superSet.add(set);
    }
  }
}
