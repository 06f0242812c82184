/*
 * Unit tests of ExecutionAnalyzer. Each check feeds a tagged agent answer to one analysis on a
 * fresh Result, then asserts the status it set and the exact info strings it recorded, in order.
 * The statuses seen are 1, 2 and 3. Status 2 comes from an answer without tags, from a non-number
 * where a number is needed, and from an architecture mismatch.
 */
package oracle.ops.verification.framework.nativesystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import oracle.ops.verification.framework.engine.Result;

public class ExecutionAnalyzerTest
{
  private final ExecutionAnalyzer analyzer = ExecutionAnalyzer.getInstance();

  private interface Analysis
  {
    void analyze(Result result);
  }

  /**
   * Taking the analysis as a lambda keeps each case to one line. info must equal the Result's info
   * set element by element, so an analysis that records nothing is given no info arguments.
   */
  private static Result check(int status, Analysis analysis, String... info)
  {
    Result result = new Result();
    analysis.analyze(result);
    assertEquals(status, result.getStatus());
    assertArrayEquals(info, result.getResultInfoSet().toArray());
    return result;
  }

  private static String answer(String code, String value)
  {
    // Always writes both tags, even when the value is empty.
    return "<RESULT>" + code + "</RESULT><VALUE>" + value + "</VALUE>";
  }

  @Test
  public void eachAnalysisReadsTheAgentsAnswer()
  {
    // The spaces in " 1.2 " show which analyses trim: verifyFileExists records them as they are,
    // while the version and parameter checks record "1.2".
    String yes = answer("0", " 1.2 ");
    check(1, r -> analyzer.verifyFileInSysPath(yes, "f", r));
    check(3, r -> analyzer.verifyFileInSysPath(answer("1", ""), "f", r));
    check(1, r -> analyzer.verifyFileExists(yes, "f", r), " 1.2 ");
    check(3, r -> analyzer.verifyFileExists(answer("2", ""), "f", r));
    check(1, r -> analyzer.verifyFileVersion(yes, "f", "1.2", r), "1.2");
    check(3, r -> analyzer.verifyFileVersion(yes, "f", "", r), "1.2");
    check(1, r -> analyzer.verifySysParam(yes, "p", r), "1.2");
    check(3, r -> analyzer.verifySysParam(answer("1", ""), "p", r));
    // A live daemon records its own name, not the answer's value.
    check(1, r -> analyzer.verifyDaemonLiveliness(answer("0", ""), "d", r), "d");
    check(3, r -> analyzer.verifyDaemonLiveliness(answer("1", ""), "d", r));
    // A failed patch answer records "None" as the found patch, followed by the required one.
    check(3, r -> analyzer.verifyOSPatch(answer("1", ""), "SP2", r), "None", "SP2");
    // Each line of VALUE becomes its own info entry: "a\nb\n" gives a and b.
    check(1, r -> analyzer.pickRunExeOutput(answer("0", "a\nb\n"), r), "a", "b");
    check(1, r -> analyzer.verifySwapSpace(answer("0", "10"), 10, r), "10", "10");
  }

  @Test
  public void thresholdsPassOnEqualWarnBelowAndFailOnNonNumbers()
  {
    // A value equal to the threshold passes: 2048 against 2048 gives 1, and 2047 gives 3. Both
    // record the found value, then the required one.
    check(1, r -> analyzer.verifyMemory(answer("0", "2048"), 2048, r), "2048", "2048");
    check(3, r -> analyzer.verifyMemory(answer("0", "2047"), 2048, r), "2047", "2048");
    // A blank value is not a number, so the status is 2 and nothing is recorded.
    check(2, r -> analyzer.verifyMemory(answer("0", " "), 2048, r));
    check(3, r -> analyzer.verifySwapSpace(answer("0", "9"), 10, r), "9", "10");
    check(2, r -> analyzer.verifySwapSpace(answer("0", "ten"), 10, r));
    // FOO.1 meets a requirement of FOO, but FOO does not meet FOO.1.
    check(1, r -> analyzer.verifyOSPatch(answer("0", "FOO.1"), "FOO", r), "FOO.1", "FOO");
    check(3, r -> analyzer.verifyOSPatch(answer("0", "FOO"), "FOO.1", r), "FOO", "FOO.1");
  }

  @Test
  public void versionAndArchitectureArePatternPrefixes()
  {
    // 5.2.3790 starts with 5.2 and passes; 6.1 does not and gives 3.
    check(1, r -> analyzer.verifyOSVersion(answer("0", "5.2.3790"), "5.2", r), "5.2.3790");
    check(3, r -> analyzer.verifyOSVersion(answer("0", "6.1"), "5.2", r), "6.1");
    check(1, r -> analyzer.verifyArchitecture(answer("0", "x86_64"), "x86", r), "x86_64");
    // An architecture mismatch gives 2 and records nothing, unlike a version mismatch, which gives
    // 3 and records the found value.
    check(2, r -> analyzer.verifyArchitecture(answer("0", "amd64"), "x86", r));
  }

  @Test
  public void anAgentThatDidNotAnswerFails()
  {
    // An empty answer has no RESULT tag, so the analysis gives 2 and records nothing.
    check(2, r -> analyzer.verifyOSVersion("", "5.2", r));
    check(2, r -> analyzer.pickRunExeOutput("no tags", r));
  }
}
