/*
 * The base of every check: it holds the node list and a fresh ResultSet per instance. performTask
 * runs the check and fills that set, and callers read getResultSet after performTask returns.
 */
package oracle.ops.verification.framework.engine.task;

import oracle.ops.verification.framework.engine.ResultSet;

/**
 * A check run on a list of nodes; its outcome is one Result per node in the result set.
 */
public abstract class Task
{
  protected String[] m_nodeList;
  protected ResultSet m_resultSet = new ResultSet();

  protected Task(String[] nodeList)
  {
    m_nodeList = nodeList;
  }

  /**
   * Runs the check; false when it could not be completed.
   */
  public abstract boolean performTask();

  public ResultSet getResultSet()
  {
    return m_resultSet;
  }
}
