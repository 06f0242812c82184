/*
 * Hands the node list, the operation, this task's result set and the task itself to sAdminPriv,
 * and returns whatever checkAdminPriv returns as the task's success.
 */
package oracle.ops.verification.framework.engine.task;

/**
 * Checks that the user has the administrative privileges an operation needs on the nodes.
 */
public class TaskAdminPrivileges extends Task
{
  private String m_operation;

  public TaskAdminPrivileges(String[] nodeList, String operation)
  {
    super(nodeList);
    m_operation = operation;
  }

  public boolean performTask()
  {
    return new sAdminPriv(m_nodeList, m_operation, m_resultSet, this).checkAdminPriv();
  }
}
