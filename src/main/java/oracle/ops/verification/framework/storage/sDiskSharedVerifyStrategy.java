/*
 * Checks whether one storage item is shared by all given nodes by asking each node for storage
 * with the same signature and grouping the replies. The answer is yes only when the grouping gives
 * exactly one shared set that covers every node.
 */
package oracle.ops.verification.framework.storage;

import java.util.Enumeration;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.util.MultiNodeException;

public class sDiskSharedVerifyStrategy extends SharedVerifyStrategy implements StorageConstants {

  /**
   * Storage type passed to getStorageInfoByPath; 1 is the type getTypeStr names "Disk".
   */
  int m_type = 1;

  protected boolean isShared(StorageInfo stInfo, String[] nodeList) throws StorageException, MultiNodeException {
    boolean retVal = false;
    int numNodes = 0;
    String sign = null;
    String[] signList = null;
    SharedStorageSet sharedSet = null;

    sign = stInfo.getSignature();

    // The same signature is given as the path for every node, one entry per node.
    signList = new String[nodeList.length];

    for (int i = 0; i < nodeList.length; i++) {
      signList[i] = sign;
    }

    Vector stList = getStorageInfoByPath(signList, m_type, nodeList);

    Trace.out("Number of storages returned by getStorageInfoByPath: " + stList.size());

    if (stList.size() > 0) {
      // The base SharedStrategy does the grouping here, so results stay at disk level and are not
      // split into partition sets.
      SharedStrategy strategy = new SharedStrategy();
      Vector superSet = new Vector();

      strategy.findShared(stList, superSet);
      Enumeration e = superSet.elements();
      if (e.hasMoreElements()) {
        sharedSet = ((SharedStorageSet) e.nextElement());
        numNodes = sharedSet.getNumNodes();
      }

      boolean oneSharedSet = (1 == superSet.size());
      boolean allNodesIn = (nodeList.length == numNodes);

      // For example, with three nodes, one set covering two nodes gives false, and two sets also
      // give false, even if together they cover all three nodes.
      retVal = ((oneSharedSet) && (allNodesIn));

      if (!retVal) {
        Trace.out("number of shared groups: " + superSet.size());
      }

    } else {
      Trace.out("No instances found, storage: " + stInfo.getName());
    }

    return retVal;
  }
}
