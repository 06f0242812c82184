/*
 * Subclasses build the agent request for each network check and decide how a connectivity answer
 * reads. The base class submits one command at a time and turns the answer into yes or no.
 */
package oracle.ops.verification.framework.network;

import oracle.ops.verification.framework.command.VerificationCommand;

/**
 * Network checks between nodes. The platform builds the agent's requests and reads its answers.
 */
public abstract class CommandHandler
{
  public static CommandHandler getInstance()
  {
    // Returns a new sCommandHandler on every call.
    return new sCommandHandler();
  }

  protected abstract VerificationCommand genReachCmd(String srcNode, String destNode);

  protected abstract VerificationCommand genIPConCmd(String srcNode, String srcIP, String destIP);

  protected abstract boolean parseConCmd(VerificationCommand vfyCmd);

  /**
   * True when the agent on srcNode answers code 0 for destNode.
   */
  public boolean isReachable(String srcNode, String destNode)
  {
    VerificationCommand cmd = genReachCmd(srcNode, destNode);
    // The submit result is ignored; a missing answer gives code -1, which is not 0, so the node
    // counts as unreachable.
    VerificationCommand.submit(new VerificationCommand[] { cmd });
    return 0 == cmd.getVfyCode();
  }

  public boolean isConnected(String srcNode, String srcIP, String destIP)
  {
    VerificationCommand cmd = genIPConCmd(srcNode, srcIP, destIP);
    // The submit result is ignored here too, so parseConCmd alone decides the outcome from
    // whatever answer came back.
    VerificationCommand.submit(new VerificationCommand[] { cmd });
    return parseConCmd(cmd);
  }
}
