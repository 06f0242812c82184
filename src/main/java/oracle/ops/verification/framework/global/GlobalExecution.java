/*
 * Each public check pairs an agent argument list with the matching ExecutionAnalyzer method.
 * runOnNodes runs the request on every node together, then analyzes each node's output into a new
 * Result in the caller's ResultSet. A node already in that set has its Result replaced, and the
 * analyzer's boolean return is discarded.
 */
package oracle.ops.verification.framework.global;

import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.nativesystem.ExecutionAnalyzer;

/**
 * Checks run on every node through the agent, each answer read by the ExecutionAnalyzer into one
 * Result per node.
 */
public class GlobalExecution
{
  /**
   * Lets each check pass its analyzer call as a lambda that captures its own path or version.
   */
  private interface Analysis
  {
    void analyze(String etoutput, Result result);
  }

  /**
   * Created once for the class and shared by every instance.
   */
  private static ExecutionAnalyzer s_analyzer = ExecutionAnalyzer.getInstance();

  public void checkFileInSysPath(String[] nodes, String path, ResultSet rs)
  {
    runOnNodes(nodes, new String[] { "-checkFileInSysPath", path }, rs,
               (out, result) -> s_analyzer.verifyFileInSysPath(out, path, result));
  }

  public void checkFileVersion(String[] nodes, String path, String version, ResultSet rs)
  {
    runOnNodes(nodes, new String[] { "-getFileVersion", path }, rs,
               (out, result) -> s_analyzer.verifyFileVersion(out, path, version, result));
  }

  public void checkFileExistence(String[] nodes, String path, ResultSet rs)
  {
    runOnNodes(nodes, new String[] { "-checkFileExists", path }, rs,
               (out, result) -> s_analyzer.verifyFileExists(out, path, result));
  }

  public void getRegKeyData(String[] nodes, String key, ResultSet rs)
  {
    // No expected value is passed here; pickRunExeOutput works from the answer alone.
    runOnNodes(nodes, new String[] { "-getRegKeyData", key }, rs,
               (out, result) -> s_analyzer.pickRunExeOutput(out, result));
  }

  // A node that does not answer is left to the analyzer, which fails it.
  private void runOnNodes(String[] nodes, String[] args, ResultSet rs, Analysis analysis)
  {
    VerificationCommand[] cmds = new VerificationCommand[nodes.length];
    // Commands and nodes share indexes, and the second loop uses this to file each Result under
    // its node.
    for (int i = 0; i < nodes.length; i++)
      cmds[i] = new VerificationCommand(nodes[i], args, null);
    // Whether every command succeeded is ignored here.
    VerificationCommand.submit(cmds);
    for (int i = 0; i < cmds.length; i++)
    {
      Result result = new Result();
      analysis.analyze(cmds[i].getExecOutput(), result);
      rs.addResult(nodes[i], result);
    }
  }
}
