/*
 * End-to-end tests of Verify.run against a TestCluster. Each test writes per-node answer files for
 * the exact requests a command makes, runs the command, and checks the exit code and the captured
 * standard output. As the asserts show, the exit code is 0 for a pass, 1 when some node fails and
 * 2 for a usage mistake. An answer written later replaces the earlier file, so a test can rerun a
 * command with one answer changed; out holds only the output of the last verify call.
 */
package oracle.ops.verification.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.ops.verification.TestCluster;

public class VerifyTest
{
  /**
   * Built from the SystemRoot environment variable and lower-cased, as the answer file names are;
   * when SystemRoot is unset, getenv gives null and the path begins with "null".
   */
  private static final String DRIVER =
    (System.getenv("SystemRoot") + "\\system32\\drivers\\ocfs.sys").toLowerCase();
  /**
   * One disk, number 1 with signature 5E1F, holding one OraCFS partition. It serves as the VALUE
   * for get_disk_by_signature and, wrapped in DISKBEGIN and DISKEND, for getstinfo disk.
   */
  private static final String SIGNED_DISK =
    "DISKNUMBER=1 DRIVESIGNATURE=5E1F NUMPARTS=1 VOLUMEBEGIN PARTITIONNUMBER=1 FILESYSTEM=OraCFS VOLUMEEND";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private TestCluster cluster;
  private String out;

  @Before
  public void setUp()
  {
    cluster = new TestCluster(tmp.getRoot());
  }

  /**
   * Swaps System.out for a buffer so the report can be matched. The finally block restores the
   * stream and fills out even when run throws, so later tests print normally again.
   */
  private int verify(String... args) throws Exception
  {
    PrintStream stdout = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Autoflush pushes each println into buf, so buf holds the whole report when run returns.
    System.setOut(new PrintStream(buf, true));
    try
    {
      return Verify.run(args);
    }
    finally
    {
      System.setOut(stdout);
      out = buf.toString();
    }
  }

  /**
   * Answers every per-node cfs request except checkfileinsyspath and get_type, which each test
   * sets itself. Both services are alive, the driver has the given version and size 40960, the
   * signed disk is present, and the registered cfs drive is X:.
   */
  private void cfsNode(String node, String version) throws Exception
  {
    cluster.answer(node, "checkdaemonliveliness ocfs", "0", null)
           .answer(node, "checkdaemonliveliness oracleclustervolumeservice", "0", null)
           .answer(node, "getfileversion " + DRIVER, "0", version)
           .answer(node, "checkfileexists " + DRIVER, "0", "40960")
           .answer(node, "getstinfo get_disk_by_signature 5e1f", "0", SIGNED_DISK)
           .answer(node, "getregkeydata hkey_local_machine\\system\\currentcontrolset\\services\\ocfs\\parameters\\cfsdrive\\cfsdrive", "0", "X:");
  }

  @Test
  public void cfsReportsVersionMismatchSharedDriveAndDrives() throws Exception
  {
    // The two nodes' driver versions differ, so the version check fails while the shared-drive
    // check still passes.
    cfsNode("n1", "1.0.5");
    cfsNode("n2", "1.0.6");
    cluster.answer("n1", "checkfileinsyspath " + DRIVER, "0", null)
           .answer("n2", "checkfileinsyspath " + DRIVER, "0", null)
           .answer("n1", "getstinfo get_type x:", "0", "STTYPE=DISK DISKNUMBER=1 DRIVESIGNATURE=5E1F");

    // The version mismatch alone makes the exit code 1; the report lists n1 with version 1.0.5 and
    // size 40960.
    assertEquals(1, verify("cfs", "-n", "n1,n2", "-f", "X:", "-verbose"));
    // (?s) lets . match line breaks, so one pattern can span the whole multi-line report.
    assertTrue(out, out.matches("(?s).*n1 +1\\.0\\.5 +40960.*differs in version or size.*"));
    assertTrue(out, out.contains("X: is shared by all the nodes."));
    assertTrue(out, out.matches("(?s).*drives on each node.*n2 +X:.*"));

    // Rewriting n2's answer to 1.0.5 removes the only failure, so the same command now exits 0.
    cluster.answer("n2", "getfileversion " + DRIVER, "0", "1.0.5");
    assertEquals(0, verify("cfs", "-n", "n1,n2", "-f", "X:"));
  }

  @Test
  public void cfsGoesOnWithoutNodesLackingTheDriverAndStopsWhenNoneHasIt() throws Exception
  {
    // n3 gets RESULT 1 for checkfileinsyspath. The check goes on with n1 and n2 and lists n3 as
    // failed at the end.
    for (String node : new String[] { "n1", "n2", "n3" })
      cfsNode(node, "1.0.5");
    cluster.answer("n1", "checkfileinsyspath " + DRIVER, "0", null)
           .answer("n2", "checkfileinsyspath " + DRIVER, "0", null)
           .answer("n3", "checkfileinsyspath " + DRIVER, "1", null)
           .answer("n1", "getstinfo get_type x:", "0", "STTYPE=DISK DISKNUMBER=1 DRIVESIGNATURE=5E1F");

    assertEquals(1, verify("cfs", "-n", "n1,n2,n3", "-f", "X:"));
    // The pattern also fixes the order of the report: the nodes without the driver, the nodes
    // checked further, the common version, the shared drive, and the failed nodes last.
    assertTrue(out, out.matches("(?s).*was not found on these nodes:\\s+n3\\s.*run on these nodes:\\s+n1\\s+n2\\s.*"
                                + "same version \\(1\\.0\\.5\\).*X: is shared.*failed on these nodes:\\s+n3\\s*"));

    // When no node has the driver, the later checks do not run, as the missing "Checking the
    // version" line shows.
    cluster.answer("n1", "checkfileinsyspath " + DRIVER, "1", null)
           .answer("n2", "checkfileinsyspath " + DRIVER, "1", null);
    assertEquals(1, verify("cfs", "-n", "n1,n2,n3", "-f", "X:"));
    assertTrue(out, out.contains("No node has the driver"));
    assertFalse(out, out.contains("Checking the version"));
  }

  @Test
  public void admprvPasses() throws Exception
  {
    // Passes although no answer file is written for any node.
    assertEquals(0, verify("admprv", "-n", "n1,n2", "-o", "crs_inst"));
    assertTrue(out, out.contains("Verification of admprv passed."));
  }

  @Test
  public void ssaDiscoveryReportsSharedPartitions() throws Exception
  {
    // n1 and n2 report the same disk, while n3 reports no disks. The partition is therefore shared
    // only by n1 and n2, and n3 fails.
    for (String node : new String[] { "n1", "n2" })
      cluster.answer(node, "getstinfo disk", "0", "NUMDISKS=1 DISKBEGIN " + SIGNED_DISK + " DISKEND");
    cluster.answer("n3", "getstinfo disk", "0", "NUMDISKS=0");

    assertEquals(1, verify("ssa", "-n", "n1,n2,n3"));
    // The partition path is built from the disk and partition numbers. Each backslash is doubled
    // once for Java and once more for the regex.
    assertTrue(out, out.matches("(?s).*Disk Partition \\\\Device\\\\Harddisk1\\\\Partition1, shared by these nodes:"
                                + "\\s+n1\\s+n2\\s+Verification of ssa failed on these nodes:\\s+n3\\s*"));
  }

  @Test
  public void ssaWithStorageChecksItIsSharedByAllNodes() throws Exception
  {
    // n1 resolves X: to signature 5E1F. X: counts as shared when every node answers
    // get_disk_by_signature for that signature.
    cluster.answer("n1", "getstinfo get_type x:", "0", "STTYPE=DISK DISKNUMBER=1 DRIVESIGNATURE=5E1F")
           .answer("n1", "getstinfo get_disk_by_signature 5e1f", "0", SIGNED_DISK)
           .answer("n2", "getstinfo get_disk_by_signature 5e1f", "0", SIGNED_DISK);
    assertEquals(0, verify("ssa", "-n", "n1,n2", "-s", "X:"));
    assertTrue(out, out.contains("X: is shared by all the nodes."));

    // A non-zero RESULT with no VALUE on n2 means n2 lacks the disk, so X: is no longer shared and
    // the exit code becomes 1.
    cluster.answer("n2", "getstinfo get_disk_by_signature 5e1f", "10011", null);
    assertEquals(1, verify("ssa", "-n", "n1,n2", "-s", "X:"));
    assertTrue(out, out.contains("X: is not shared by all the nodes."));
  }

  @Test
  public void nodereachFailsUnreachableAndUnansweredNodes() throws Exception
  {
    // The checks run from n1. n2 answers 0, n3 answers 1, and n4 has no answer file at all; both
    // n3 and n4 count as failed.
    cluster.answer("n1", "checknetreach n2", "0", null)
           .answer("n1", "checknetreach n3", "1", null);
    assertEquals(1, verify("nodereach", "-n", "n2,n3,n4", "-srcnode", "n1"));
    assertTrue(out, out.matches("(?s).*failed on these nodes:\\s+n3\\s+n4\\s*"));
  }

  @Test
  public void nodeconPassesOnlyWhenConnected() throws Exception
  {
    // RESULT 0 alone is not enough: the CONNECTED word in VALUE decides, so CONNECTED=NO fails.
    cluster.answer("n1", "checknetcon 127.0.0.1 127.0.0.2", "0", "CONNECTED=YES");
    assertEquals(0, verify("nodecon", "-n", "n1", "-i", "127.0.0.1,127.0.0.2"));
    cluster.answer("n1", "checknetcon 127.0.0.1 127.0.0.2", "0", "CONNECTED=NO");
    assertEquals(1, verify("nodecon", "-n", "n1", "-i", "127.0.0.1,127.0.0.2"));
  }

  @Test
  public void usageMistakesExitWithTwo() throws Exception
  {
    // A missing -n, an unknown command and cfs without -f each count as a usage mistake and give
    // 2.
    assertEquals(2, verify("cfs", "-f", "X:"));
    assertEquals(2, verify("nosuch", "-n", "n1"));
    assertEquals(2, verify("cfs", "-n", "n1"));
  }
}
