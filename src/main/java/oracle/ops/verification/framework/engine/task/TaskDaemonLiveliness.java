/*
 * Runs the agent's daemon check on every node at once, lets the platform analyzer turn each answer
 * into a Result, and prints which nodes run the daemon and which do not. setDaemonName must be
 * called before performTask, because the name goes into both the agent's arguments and the printed
 * messages.
 */
package oracle.ops.verification.framework.engine.task;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.nativesystem.ExecutionAnalyzer;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Checks that a daemon (a service) runs on the nodes.
 */
public class TaskDaemonLiveliness extends Task
{
  private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");
  private String m_daemonName;

  public TaskDaemonLiveliness(String[] nodeList)
  {
    super(nodeList);
  }

  public void setDaemonName(String daemonName)
  {
    m_daemonName = daemonName;
  }

  public boolean performTask()
  {
    String[] dmnArg = new String[] { m_daemonName };
    ReportUtil.sureprintln(s_msgBundle.getMessage("4501", false, dmnArg));

    ExecutionAnalyzer analyzer = ExecutionAnalyzer.getInstance();
    String[] args = new String[] { "-checkDaemonLiveliness", m_daemonName };
    VerificationCommand[] cmds = new VerificationCommand[m_nodeList.length];
    // Command i belongs to m_nodeList[i], and the second loop relies on that index match to file
    // each Result under its node.
    for (int i = 0; i < m_nodeList.length; i++)
      cmds[i] = new VerificationCommand(m_nodeList[i], args, null);
    // Whether every command succeeded is ignored here; each node's output still goes to the
    // analyzer.
    VerificationCommand.submit(cmds);
    for (int i = 0; i < cmds.length; i++)
    {
      Result result = new Result();
      analyzer.verifyDaemonLiveliness(cmds[i].getExecOutput(), m_daemonName, result);
      m_resultSet.addResult(m_nodeList[i], result);
    }

    // Includes warnings and unset statuses, since getFailureNodes lists every status other than 1.
    String[] notRunning = m_resultSet.getFailureNodes();
    String[] running = VerificationUtil.diffStringArr(m_nodeList, notRunning);
    if (running.length > 0)
    {
      ReportUtil.sureprintln(s_msgBundle.getMessage("4502", false, dmnArg));
      ReportUtil.sureprintNodelist(running);
    }
    if (notRunning.length > 0)
    {
      ReportUtil.sureprintln(s_msgBundle.getMessage("4503", false, dmnArg));
      ReportUtil.sureprintNodelist(notRunning);
    }
    // Always true: a node without the daemon shows up as a failed Result, not as a failed task.
    return true;
  }
}
