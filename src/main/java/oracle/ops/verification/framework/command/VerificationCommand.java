/*
 * Wraps one remote run of the verification agent on one node and extracts the tagged fields of its
 * answer. Callers build one command per node, hand them all to submit, and then read each
 * command's output, so the getters are meaningful only after submit. getOutput and getVfyCode both
 * rebuild the text through getExecOutput on every call.
 */
package oracle.ops.verification.framework.command;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Runs the verification agent (the system property exectask) on a node and reads its tagged
 * answer: the RESULT code and the VALUE text.
 */
public class VerificationCommand extends RemoteExecCommand
{
  static final String LSEP = System.getProperty("line.separator");

  public VerificationCommand(String node, String[] args, String[] env)
  {
    // The program comes from the exectask system property, falling back to "exectask" when it is
    // unset.
    super(System.getProperty("exectask", "exectask"), args, env, node, null, null, null);
  }

  /**
   * Runs the commands; true when all succeeded. A ClusterException is traced and counts as not
   * all succeeded.
   */
  public static boolean submit(Command[] cmds)
  {
    try
    {
      return new ClusterCmd().submit(cmds);
    }
    catch (ClusterException e)
    {
      Trace.out("ClusterCmd.submit failed: " + e);
      return false;
    }
  }

  /**
   * The agent's whole answer, its lines joined.
   */
  public String getExecOutput()
  {
    // Lines are joined with the platform line separator and none is added after the last, so a
    // one-line answer comes back unchanged.
    StringBuffer answer = new StringBuffer();
    String[] lines = getCommandResult().getResultString();
    for (int i = 0; i < lines.length; i++)
    {
      if (i > 0)
        answer.append(LSEP);
      answer.append(lines[i]);
    }
    return answer.toString();
  }

  /**
   * The VALUE text of the answer, null when it has none.
   */
  public String getOutput()
  {
    String answer = getExecOutput();
    if (answer.indexOf("<VALUE>") < 0)
      return null;
    return VerificationUtil.fetchVerificationValue(answer);
  }

  /**
   * The RESULT code of the answer, -1 when the agent did not answer.
   */
  public int getVfyCode()
  {
    String answer = getExecOutput();
    // A RESULT tag that is present but does not hold an integer also gives -1, through the catch
    // below, so callers such as isReachable treat it as a failed check.
    if (!VerificationUtil.fetchExecResult(answer))
      return -1;
    try
    {
      return Integer.parseInt(VerificationUtil.fetchVerificationResult(answer));
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }
}
