/*
 * Decodes the output of an execution task for each kind of check and records the outcome in the
 * given Result as a status, result-info values, and trace and error text. Each method returns true
 * only when it sets status 1. Every method first asks fetchExecResult whether the task ran. If
 * not, it sets status 2 and stops. It then reads either the verification code ("0" or "1") or the
 * trimmed verification value and compares it with the requirement. A failed comparison usually
 * gives status 3, but an architecture mismatch or an unparsable number gives status 2.
 */
package oracle.ops.verification.framework.nativesystem;

import java.util.regex.Pattern;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Algorithm to analyze the Execution Task outputs for each kind of check.
 * Outputs are coded using a specific format in each case (that can be different
 * for each OS) and these methods will decode the outputs to determine the results
 * of the verification checks.
 * Status values: 1 = passed, 2 = failed, 3 = warning.
 */


class sExecutionAnalyzer
extends ExecutionAnalyzer
{
  public sExecutionAnalyzer ()
  {
     super();
  }

  // return true if memory in the output is >= memReqd
  public boolean verifyMemory (String etoutput, long memReqd, Result result)
  {
    result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyMemory...");
    // A failed run gives status 2 with no result info. A run that succeeds but fails the
    // comparison gives status 3.
    if (!VerificationUtil.fetchExecResult(etoutput))
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("CheckMemory failed");
        result.setStatus (2);
        return false;
      }
    String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
    txtVal = txtVal.trim();
    long avlMem = 0L;
    try
    {
      // An empty or non-numeric value throws, and that is reported as status 2 rather than a
      // warning.
      avlMem = Long.parseLong (txtVal);
    }
    catch (NumberFormatException e)
    {
      result.addTraceInfo ("Invalid number format for memory available.");
      result.addErrorInfo("checkMemory failed");
      result.setStatus (2);
      return false;
    }

    // It is possible to get more information than this, ie,
    // the available memory
    result.addResultInfo(Long.toString(avlMem));
    // The result info holds the available amount first and the required amount second. With 2048
    // available and 1024 required, status is 1. With 512 available, status is 3.
    result.addResultInfo(Long.toString(memReqd));
    if (avlMem >= memReqd)
      {
        result.setStatus (1);
        return true;
      }
    else
      {
        result.setStatus (3);
        return false;
      }
  }

  // return true if the OS version in the output starts with the
  // pattern osver (matched as osver + ".*")
  public boolean verifyOSVersion (String etoutput, String osver, Result result)
  {
    result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyOSVersion...");
    // Pattern.matches must match the whole string, so osver has to match from the start. With
    // "5.2" the pattern "5.2.*" matches "5.2.3790" but not "15.2". Any regex metacharacters in
    // osver, such as the dot, keep their regex meaning.
    String osverEx = osver + ".*";
    if (!VerificationUtil.fetchExecResult(etoutput))
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("CheckOSVersion failed");
        result.setStatus (2);
        return false;
      }
    String txtVal= VerificationUtil.fetchVerificationValue(etoutput);
    txtVal = txtVal.trim();
    boolean bMatched = Pattern.matches(osverEx, txtVal);
    if (bMatched)
      {
        // It is possible to get more information than this, ie,
        // the actual OS version in the system
        result.addResultInfo(txtVal);
        result.setStatus (1);
        return true;
      }
    else
      {
        // The actual version is stored on a mismatch as well, so the report can show what was
        // found.
        result.addResultInfo(txtVal);
        result.addTraceInfo("*** OS version check failed. Unexpected pattern");
        result.addErrorInfo("CheckOSVersion failed");
        result.setStatus (3);
        return false;
      }
  }

  public boolean verifyFileInSysPath (String etoutput, String pathName, Result result)
  {
    result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyFileInSysPath...");
    if (!VerificationUtil.fetchExecResult(etoutput))
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("verifyFileInSysPath failed");
        result.setStatus (2);
        return false;
      }
    // The file counts as found in the system path only when the verification code is "0". Any
    // other code gives status 3, and no result info is added in either case.
    if (VerificationUtil.fetchVerificationResult(etoutput).equals("0"))
      {
        result.addTraceInfo ("*** File existence check in system path was successful. ");
        result.setStatus(1);
        return true;
      } 
    else
      {
        result.addTraceInfo ("*** File existence check in system path failed. ");
        result.addErrorInfo("verifyFileInSysPath failed");
        result.setStatus(3);
        return false;
      }
  }

  public boolean verifyFileExists (String etoutput, String pathName, Result result)
  {

    result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyFileExists...");
    if (!VerificationUtil.fetchExecResult(etoutput))
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("verifyFileExists failed");
        result.setStatus (2);
        return false;
      }
    
    if (VerificationUtil.fetchVerificationResult(etoutput).equals("0"))
      {
        // On success the verification value is stored as the first result-info entry. Callers that
        // need the file size read it from there.
        String fileSize = VerificationUtil.fetchVerificationValue(etoutput);
        result.addResultInfo(fileSize);
        result.addTraceInfo ("*** File existence check was successful. ");
        result.setStatus(1);
        return true;
      } 
    else
      {
        result.addTraceInfo ("*** File existence check failed. ");
        result.addErrorInfo("verifyFileExists failed");
        result.setStatus(3);
        return false;
      }
  }

  public boolean verifyFileVersion (String etoutput, String pathName, String desiredVersion, Result result)
  {
    result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyFileVersion...");      
    if (!VerificationUtil.fetchExecResult(etoutput))
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("verifyFileVersion failed");
        result.setStatus (2);
        return false;
      }
      String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
      txtVal = txtVal.trim();
      // The comparison is exact string equality after trimming. The found version is stored in
      // both branches, so callers can read it even when it differs.
      boolean bMatched = desiredVersion.equals(txtVal);
      if (bMatched)
      {
        result.addTraceInfo ("*** File version check was successful. ");
        // It is possible to get more information than this, ie,
        // the actual file version in the system
        result.addResultInfo(txtVal);
        result.setStatus(1);
        return true;
      } 
    else
      {
        result.addResultInfo(txtVal);
        result.addTraceInfo ("*** File version check failed. ");
        result.addErrorInfo("verifyFileVersion failed");
        result.setStatus(3);
        return false;
      }
  }

  public boolean verifySwapSpace (String etoutput, long swReqd, Result result)
  {
    result.addTraceInfo("*** Inside sExecutionAnalyzer.verifySwapSpace...");
    if (!VerificationUtil.fetchExecResult(etoutput))
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("checkSwapSpace failed");
        result.setStatus (2);
        return false;
      }
    String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
    txtVal = txtVal.trim();
    long avlSwap = 0L;
    try
    {
      // Same parsing as verifyMemory: a bad number gives status 2. Available swap is stored before
      // required swap, and status is 1 when the available amount is at least the required amount.
      avlSwap = Long.parseLong (txtVal);
    }
    catch (NumberFormatException e)
    {
      result.addTraceInfo ("Invalid number format for swap space.");
      result.addErrorInfo("checkSwapSpace failed");
      result.setStatus (2);
      return false;
    }

    // It is possible to get more information than this, ie,
    // the available swap space
    result.addResultInfo(Long.toString(avlSwap));
    result.addResultInfo(Long.toString(swReqd));
    if (avlSwap >= swReqd)
      {
        result.setStatus (1);
        return true;
      }
    else
      {
        result.setStatus (3);
        return false;
      }
  }

  public boolean verifySysParam (String etoutput, String param, Result result)
  {
    result.addTraceInfo("*** Inside sExecutionAnalyzer.verifySysParam...");
    if (!VerificationUtil.fetchExecResult(etoutput))
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("Error while checking system parameter");
        result.setStatus (2);
        return false;
      }
    // Code "1" means the parameter is absent, which gives status 3. Any other code passes with
    // status 1 whatever the parameter's value, and the value is stored as result info.
    if (VerificationUtil.fetchVerificationResult(etoutput).equals("1"))
      {
        result.addTraceInfo("*** param not defined.");
        result.addErrorInfo("Param '" + param + "' does not exist");
        result.setStatus (3);
        return false;
      }
    String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
    txtVal = txtVal.trim();
    result.addResultInfo(txtVal);

    result.setStatus(1);
    return true;
  }

  // Note that the patch output may FOO or FOO.1 or FOO.2, etc
  // We state that the available patch must be as high or higher
  // than the reqd patch. Thus, an "equal" to reqd. patch
  // qualifies as "available".
  public boolean verifyOSPatch (String etoutput, String reqdPack, Result result)
  {
    result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyOSPatch...");
    if (!VerificationUtil.fetchExecResult(etoutput))
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("Error while checking OS pack");
        result.setStatus (2);
        return false;
      }
    if (VerificationUtil.fetchVerificationResult(etoutput).equals("1"))
      {
        result.addTraceInfo("*** No Pack is available.");
        result.addErrorInfo("OS pack '" + reqdPack + "' is not available.");
        // "None" stands in for the available pack, so the result info always has two entries:
        // available, then required.
        result.addResultInfo("None");
        result.addResultInfo(reqdPack);
        result.setStatus (3);
        return false;

      }
    String avlPack = VerificationUtil.fetchVerificationValue(etoutput);
    avlPack = avlPack.trim();
    result.addResultInfo(avlPack);
    result.addResultInfo(reqdPack);

    // The comparison is String.compareTo, character by character. "FOO.2" against "FOO.1" passes,
    // and "FOO" against "FOO.1" fails because the shorter prefix sorts first.
    int compResult = avlPack.compareTo(reqdPack);
    if (compResult >= 0)
      {
        result.setStatus(1);
        return true;
      }

    result.setStatus(3);
    return false;
  }

  public boolean verifyArchitecture (String etoutput, String archVal, Result result)
  {
    result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyArchitecture...");
    // The value is matched with the same whole-string prefix pattern as the OS version check,
    // archVal followed by ".*".
    String archEx = archVal + ".*";
    if (!VerificationUtil.fetchExecResult(etoutput))
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("CheckArchitecture failed");
        result.setStatus (2);
        return false;
      }
    String txtVal= VerificationUtil.fetchVerificationValue(etoutput);
    txtVal = txtVal.trim();
    boolean bMatched = Pattern.matches(archEx, txtVal);
    if (bMatched)
      {
        result.addTraceInfo("System architecture check passed");
        // It is possible to get more information than this, ie,
        // the actual architecture of the system
        result.addResultInfo(txtVal);
        result.setStatus (1);
        return true;
      }
    else
      {
        result.addTraceInfo("System architecture check failed");
        result.addErrorInfo("Architecture check failed");
        // A mismatch is a hard failure (status 2), not a warning.
        result.setStatus (2); // no warning for this
        return false;
      }
  }

  public boolean verifyDaemonLiveliness (String etoutput, String dmnname, Result result)
  {
    result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyDaemonLiveliness...");
    if (!VerificationUtil.fetchExecResult(etoutput)) 
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("CheckDaemonLiveliness failed");
        result.setStatus (2);
        return false;
      }
    // Code "0" means the daemon is running. The daemon name is then stored as result info. Any
    // other code gives status 3.
    if (VerificationUtil.fetchVerificationResult(etoutput).equals("0"))
      {
        Trace.out("Daemon liveliness check passed for " + dmnname);
        // It is possible to get more information than this, like
        // the Daemon name and version 
        result.addResultInfo(dmnname);
        result.setStatus(1);
        return true;
      }
    else
      {
        Trace.out("Daemon liveliness check failed for " + dmnname);
        result.addTraceInfo("*** Daemon liveliness check failed.");
        result.addErrorInfo("CheckDaemonLiveliness failed for " + dmnname);
        result.setStatus(3);
        return false;
      }
  }
 
  public boolean pickRunExeOutput (String etoutput, Result result)
  {
  
    Trace.out("==== Exectask output: " + etoutput);
    result.addTraceInfo("*** Inside sExecutionAnalyzer.pickRunExeOutput...");
    if (!VerificationUtil.fetchExecResult(etoutput))
      {
        result.addTraceInfo("Exectask result failed");
        result.addErrorInfo("RunExeCommand failed");
        result.setStatus (2);
        return false;
      }
    String txtVal= VerificationUtil.fetchVerificationValue(etoutput);
    txtVal = txtVal.trim();
    // The value is split on this JVM's line separator. The lines are stored as one array entry,
    // and status is 1 whenever the run succeeded.
    String outlist[] = VerificationUtil.getTokensAsArray (txtVal, System.getProperty("line.separator"));
    result.addResultInfo (outlist);
    result.setStatus (1);
    return true;
  }

}
