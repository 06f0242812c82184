/*
 * Declares, for each kind of agent check, how the raw answer text (etoutput) and any expected
 * value become a Result, with each method also returning a boolean. Callers such as
 * GlobalExecution and TaskDaemonLiveliness submit the agent command first and pass its joined
 * output here.
 */
package oracle.ops.verification.framework.nativesystem;

import oracle.ops.verification.framework.engine.Result;

/**
 * Reads the agent's answer for each kind of check into a Result. The platform's analyzer is
 * given by getInstance.
 */
public abstract class ExecutionAnalyzer
{
  public static ExecutionAnalyzer getInstance()
  {
    // Returns a new sExecutionAnalyzer on every call, so callers that hold one, as GlobalExecution
    // does, reuse it.
    return new sExecutionAnalyzer();
  }

  public abstract boolean verifyMemory(String etoutput, long memReqd, Result result);

  public abstract boolean verifyOSVersion(String etoutput, String osver, Result result);

  public abstract boolean verifyFileInSysPath(String etoutput, String pathName, Result result);

  public abstract boolean verifyFileExists(String etoutput, String pathName, Result result);

  public abstract boolean verifyFileVersion(String etoutput, String pathName, String desiredVersion, Result result);

  public abstract boolean verifySwapSpace(String etoutput, long swReqd, Result result);

  public abstract boolean verifySysParam(String etoutput, String param, Result result);

  public abstract boolean verifyOSPatch(String etoutput, String reqdPack, Result result);

  public abstract boolean verifyArchitecture(String etoutput, String archVal, Result result);

  public abstract boolean verifyDaemonLiveliness(String etoutput, String dmnname, Result result);

  public abstract boolean pickRunExeOutput(String etoutput, Result result);
}
