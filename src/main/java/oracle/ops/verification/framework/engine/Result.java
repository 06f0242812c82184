/*
 * Holds one node's status and the info lines a check collects for it. Error and trace info go only
 * to the trace and are not kept.
 */
package oracle.ops.verification.framework.engine;

import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;

/**
 * The outcome of a check on one node. Status: 1 passed, 2 failed, 3 warning.
 */
public class Result
{
  /**
   * Stays 0 until setStatus is called, and ResultSet treats any status other than 1 as a failure.
   */
  private int m_status;
  private Vector m_resultInfo = new Vector();

  public void setStatus(int status)
  {
    m_status = status;
  }

  public int getStatus()
  {
    return m_status;
  }

  public void addResultInfo(String info)
  {
    m_resultInfo.add(info);
  }

  public void addResultInfo(String[] infos)
  {
    for (int i = 0; i < infos.length; i++)
      m_resultInfo.add(infos[i]);
  }

  /**
   * Returns the field itself, so changes a caller makes show in this Result.
   */
  public Vector getResultInfoSet()
  {
    return m_resultInfo;
  }

  public void addErrorInfo(String info)
  {
    Trace.out("Error: " + info);
  }

  public void addTraceInfo(String info)
  {
    Trace.out(info);
  }
}
