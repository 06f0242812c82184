/*
 * Marks every node as passing, then either checks each given storage id or discovers the shared
 * storage, and marks nodes failed as each step finds them lacking. A StorageException or
 * MultiNodeException from any step fails every node and the whole task. Results go only to this
 * task's result set, and a later success never undoes an earlier failure.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.storage.SharedStorageSet;
import oracle.ops.verification.framework.storage.StorageException;
import oracle.ops.verification.framework.storage.StorageInfo;
import oracle.ops.verification.framework.storage.StorageUtil;
import oracle.ops.verification.framework.storage.sStorageUtil;
import oracle.ops.verification.framework.util.VerificationUtil;
import oracle.ops.verification.util.MultiNodeException;

/**
 * Checks that storage is shared by the nodes. With storage ids, each is looked up on the first
 * node and must be shared by all the nodes; without, the shared storage is discovered and a node
 * passes when it shares some.
 */
public class TaskSharedStorageAccess extends Task
{
  private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");
  /**
   * Null selects discovery in performTask; to check given ids, call setStorageIDlist before
   * performTask.
   */
  private String[] m_storageIDlist = null;
  /**
   * Only chooses which heading performTask prints.
   */
  private boolean m_checkOCFS = false;

  public TaskSharedStorageAccess(String[] nodeList)
  {
    super(nodeList);
  }

  public void setStorageIDlist(String[] storageIDlist)
  {
    m_storageIDlist = storageIDlist;
  }

  public void setCheckOCFS(boolean checkOCFS)
  {
    m_checkOCFS = checkOCFS;
  }

  public boolean performTask()
  {
    ReportUtil.sureblankln();
    if (m_checkOCFS)
      ReportUtil.sureprintln(s_msgBundle.getMessage("7011", false,
                             new String[] { String.join(",", m_storageIDlist) }));
    else
      ReportUtil.sureprintln(s_msgBundle.getMessage("7010", false));

    // Every node passes until a check fails it.
    m_resultSet.addResult(m_nodeList, 1);
    try
    {
      // Every id is checked even after one fails, so each id gets its own shared or not-shared
      // line.
      if (null == m_storageIDlist)
        discoverShared();
      else
        for (int i = 0; i < m_storageIDlist.length; i++)
          verifyShared(m_storageIDlist[i]);
    }
    catch (StorageException | MultiNodeException e)
    {
      // Falls back to toString when the exception carries no message.
      ReportUtil.sureprintln(null == e.getMessage() ? e.toString() : e.getMessage());
      // Overwrites every node with status 2, including nodes that were passing.
      m_resultSet.addResult(m_nodeList, 2);
      return false;
    }
    return true;
  }

  private void verifyShared(String storageID) throws StorageException, MultiNodeException
  {
    // The lookup uses only the first node, so the list must hold at least one; the other nodes are
    // judged against what that node reports.
    StorageInfo stInfo = StorageUtil.getStorageInfo(m_nodeList[0], storageID);
    boolean shared = StorageUtil.isShared(stInfo, m_nodeList);
    ReportUtil.sureprintln(s_msgBundle.getMessage(shared ? "7012" : "7013", false,
                                                  new String[] { storageID }));
    // An item that is not shared fails every node, not just the ones lacking it, and a later
    // shared id does not set them back to 1.
    if (!shared)
      m_resultSet.addResult(m_nodeList, 2);
  }

  private void discoverShared() throws StorageException, MultiNodeException
  {
    // Sets from every discovery type arrive together in this one list.
    Vector superSet = StorageUtil.getSharedStorage(m_nodeList);
    HashSet sharingNodes = new HashSet();
    for (Iterator it = superSet.iterator(); it.hasNext(); )
    {
      SharedStorageSet set = (SharedStorageSet) it.next();
      Vector members = set.getSharedSet();
      String[] nodes = new String[members.size()];
      for (int i = 0; i < nodes.length; i++)
        nodes[i] = ((StorageInfo) members.get(i)).getNode();
      // The HashSet counts a node once, however many sets hold it.
      sharingNodes.addAll(Arrays.asList(nodes));
      // Each set is labelled with its type text and the path of its first member.
      ReportUtil.sureprintln(s_msgBundle.getMessage("7014", false, new String[] {
          sStorageUtil.getTypeStr(set.getType()), ((StorageInfo) members.get(0)).getPath() }));
      ReportUtil.sureprintNodelist(nodes);
    }
    if (superSet.isEmpty())
      ReportUtil.sureprintln(s_msgBundle.getMessage("7015", false));

    // Only the nodes that diffStringArr returns for the whole list against the sharing nodes get
    // status 2; the rest keep the 1 set in performTask.
    String[] notSharing = VerificationUtil.diffStringArr(m_nodeList,
                          (String[]) sharingNodes.toArray(new String[0]));
    m_resultSet.addResult(notSharing, 2);
  }
}
