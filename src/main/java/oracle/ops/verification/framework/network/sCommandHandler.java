/*
 * Builds the remote commands that test network reachability and IP-to-IP connectivity from a
 * source node, and reads the connectivity result back from the command's key-value output. The
 * generated commands carry no extra data (the third constructor argument is null), and parseConCmd
 * only looks at the CONNECTED key of the output.
 */
package oracle.ops.verification.framework.network;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.util.GenericUtil;

class sCommandHandler extends CommandHandler implements NetworkConstants {

  private static final String KEY_CONNECTED = "CONNECTED";

  private static final String VAL_CONNECTED_YES = "YES";

  protected VerificationCommand genReachCmd(String srcNode, String destNode) {
    String[] arg = new String[2];

    // The command runs on srcNode and is given only the destination node name.
    arg[0] = "-checkNetReach";
    arg[1] = destNode;
    return (new VerificationCommand(srcNode, arg, null));
  }

  protected VerificationCommand genIPConCmd(String srcNode, String srcIP, String destIP) {
    String[] arg = new String[3];

    arg[0] = "-checkNetCon";
    arg[1] = srcIP;
    arg[2] = destIP;
    return (new VerificationCommand(srcNode, arg, null));
  }

  /**
   * Returns true only when the CONNECTED value equals YES, ignoring case. Any exception during
   * lookup or comparison, including a null value, is traced with the raw output and reported as
   * not connected.
   */
  protected boolean parseConCmd(VerificationCommand vfyCmd) {
    String output = vfyCmd.getOutput();
    String val = null;
    boolean connectSucc = false;

    try {
      val = GenericUtil.getValueByKey(output, KEY_CONNECTED);
      connectSucc = val.equalsIgnoreCase(VAL_CONNECTED_YES);
    } catch (Exception e) {
      Trace.out("output" + output);
      Trace.out("parseConCmd" + e);
      connectSucc = false;
    }
    return connectSucc;
  }
}
