package oracle.ops.verification.framework.engine.task;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/*
 * Allow for a direct call to verify administrative privileges.
 *
 * This is used by TaskAdminPrivileges. Implementors will create
 * an instance of sAdminPriv in the
 * oracle.ops.verification.framework.engine.task package or
 * subpackages thereof for the target OS/platform.
 *
 * Input arguments include the node-list, the Result Set, and
 * task information.
 *
 * This sample implementation provides an example where
 * administrative privileges are ensured for all nodes.
 *
 */

class sAdminPriv 
  implements VerificationConstants
{
  private static MessageBundle s_msgBundle =
                                VerificationUtil.getMessageBundle("Prvf");
  private String[] m_nodeList;
  private String m_operation;
  private TaskAdminPrivileges m_taskAdminPriv;
  private ResultSet m_admPrvResultSet;

  /**
   * References are kept as given. checkAdminPriv writes into the caller's result set, so the
   * outcome is seen through the object passed in here.
   */
  protected sAdminPriv(
    String[]                  nodeList,
    String                    operation,
    ResultSet                 admPrvResultSet,
    TaskAdminPrivileges       taskAdminPriv
    ) {

    m_nodeList = nodeList;
    m_operation = operation;
    m_taskAdminPriv = taskAdminPriv;
    m_admPrvResultSet = admPrvResultSet;
    }

  // Check admin privileges on all nodes: every node is reported as passed
  protected boolean checkAdminPriv ()
    {

    ReportUtil.sureprintln(s_msgBundle.getMessage("4012", false));

    // Status 1 is recorded for the whole node list in one call. No node is actually probed, so
    // this check cannot fail.
    m_admPrvResultSet.addResult(m_nodeList, 1);

    // Always true, consistent with the all-passed result recorded above.
    return true;
    }
}
