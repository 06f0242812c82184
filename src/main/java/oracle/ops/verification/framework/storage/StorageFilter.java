/*
 * filterByFileSystem keeps list order and adds each partition at most once, thanks to the break.
 * Every element must be an sPartition, because each one is cast.
 */
package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.Vector;

/**
 * Picks storage items out of a list.
 */
class StorageFilter implements StorageConstants
{
  /**
   * The partitions whose file system is in fsList, ignoring case.
   */
  Vector filterByFileSystem(Vector parts, String[] fsList)
  {
    Vector picked = new Vector();
    for (Iterator it = parts.iterator(); it.hasNext(); )
    {
      sPartition part = (sPartition) it.next();
      for (int i = 0; i < fsList.length; i++)
        if (fsList[i].equalsIgnoreCase(part.getFileSystem()))
        {
          picked.add(part);
          break;
        }
    }
    return picked;
  }
}
