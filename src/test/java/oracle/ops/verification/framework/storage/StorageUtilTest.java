/*
 * Tests storage discovery and the sharing checks of StorageUtil against a TestCluster. Nodes
 * report their disks through getstinfo answers, and the local node gets shell scripts named vxdg
 * and vxprint whose output is parsed. A failure is recognised by the first four characters of the
 * StorageException message, an id such as 7002.
 */
package oracle.ops.verification.framework.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.ops.verification.TestCluster;
import oracle.ops.verification.framework.util.VerificationUtil;

public class StorageUtilTest
{
  /**
   * Disk 1 with three partitions: a RAW one, an OraCFS one with its own VLR path, and an NTFS one.
   */
  private static final String DISK = "DISKBEGIN DISKNUMBER=1 DRIVESIGNATURE=ab NUMPARTS=3"
    + " VOLUMEBEGIN PARTITIONNUMBER=1 FILESYSTEM=RAW VOLUMEEND"
    + " VOLUMEBEGIN PARTITIONNUMBER=2 FILESYSTEM=OraCFS VLR=\\Device\\Cfs2 VOLUMEEND"
    + " VOLUMEBEGIN PARTITIONNUMBER=3 FILESYSTEM=NTFS VOLUMEEND DISKEND";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private TestCluster cluster;
  private String local;

  @Before
  public void setUp() throws Exception
  {
    cluster = new TestCluster(tmp.getRoot());
    local = VerificationUtil.getLocalHost();
  }

  /**
   * Any other exception, or none at all, fails the test. A null id expects a StorageException with
   * no message.
   */
  private static void assertFailsWith(String id, Storage call)
  {
    try
    {
      call.run();
      fail("no StorageException " + id);
    }
    catch (StorageException e)
    {
      assertEquals(id, (null == e.getMessage()) ? null : e.getMessage().substring(0, 4));
    }
    catch (Exception e)
    {
      throw new AssertionError(e);
    }
  }

  private interface Storage
  {
    void run() throws Exception;
  }

  @Test
  public void discoveryGivesOneSetPerRawOrOraCFSPartitionOfDisksOnTwoNodes() throws Exception
  {
    // n1 also has disk 0 with no partitions; n2 reports the same disk, signature ab, under disk
    // number 4.
    cluster.answer("n1", "getstinfo disk", "0",
                   "NUMDISKS=2 " + DISK + " DISKBEGIN DISKNUMBER=0 DRIVESIGNATURE=c1 NUMPARTS=0 DISKEND")
           .answer("n2", "getstinfo disk", "0", "NUMDISKS=1 " + DISK.replace("DISKNUMBER=1", "DISKNUMBER=4"));

    Vector sets = StorageUtil.getSharedStorage(new String[] { "n1", "n2" });
    // Two sets, one for RAW partition 1 and one for OraCFS partition 2; NTFS partition 3 and the
    // empty disk 0 give none.
    assertEquals(2, sets.size());
    // A partition without VLR is named from its disk and partition numbers; a partition with VLR
    // takes that path upper-cased.
    String[] expected = { "\\Device\\Harddisk1\\Partition1", "\\DEVICE\\CFS2" };
    for (int i = 0; i < 2; i++)
    {
      SharedStorageSet set = (SharedStorageSet) sets.get(i);
      assertEquals(6, set.getType());
      assertEquals(2, set.getNumNodes());
      assertEquals(expected[i], ((StorageInfo) set.getSharedSet().get(0)).getPath());
    }
    // The second member of the first set is n2's partition, named after n2's own disk number, 4.
    assertEquals("\\Device\\Harddisk4\\Partition1", ((StorageInfo) ((SharedStorageSet) sets.get(0)).getSharedSet().get(1)).getPath());
  }

  @Test
  public void discoveryRejectsBadAnswersAndSilentNodes() throws Exception
  {
    final String[] nodes = { "n1" };
    // NUMDISKS=2 with only one disk block is rejected with 7002.
    cluster.answer("n1", "getstinfo disk", "0", "NUMDISKS=2 " + DISK);
    assertFailsWith("7002", () -> StorageUtil.getSharedStorage(nodes));

    // Two partitions numbered 2 on the same disk are also rejected with 7002.
    cluster.answer("n1", "getstinfo disk", "0", "NUMDISKS=1 "
                   + DISK.replace("PARTITIONNUMBER=3", "PARTITIONNUMBER=2"));
    assertFailsWith("7002", () -> StorageUtil.getSharedStorage(nodes));

    // nofolder has no node folder, so its command fails and the whole discovery gives 7001 even
    // though n1 answered.
    assertFailsWith("7001", () -> StorageUtil.getSharedStorage(new String[] { "n1", "nofolder" }));
  }

  @Test
  public void storageIsSharedWhenEveryNodeHasItsSignature() throws Exception
  {
    // Strips DISKBEGIN and DISKEND, because get_disk_by_signature answers with the disk's fields
    // alone.
    String disk = DISK.substring("DISKBEGIN".length(), DISK.length() - "DISKEND".length());
    cluster.answer("n1", "getstinfo get_type x:", "0", "STTYPE=DISK DISKNUMBER=1 DRIVESIGNATURE=ab")
           .answer("n1", "getstinfo get_disk_by_signature ab", "0", disk.replace("=ab", "=AB"))
           .answer("n2", "getstinfo get_disk_by_signature ab", "0", disk.replace("=ab", "=AB"));

    // X: is requested as lower-case x:, as the answer file name shows. getSignature gives AB, as
    // in the disk answer, although get_type reported ab.
    StorageInfo stInfo = StorageUtil.getStorageInfo("n1", "X:");
    assertEquals("\\Device\\Harddisk1", stInfo.getName());
    assertEquals("AB", stInfo.getSignature());
    assertTrue(StorageUtil.isShared(stInfo, new String[] { "n1", "n2" }));

    // Once n2 fails the signature lookup, X: is no longer shared by both nodes.
    cluster.answer("n2", "getstinfo get_disk_by_signature ab", "10011", null);
    assertFalse(StorageUtil.isShared(stInfo, new String[] { "n1", "n2" }));

    // STTYPE=FS is not a disk, so getStorageInfo rejects it with 7009.
    cluster.answer("n1", "getstinfo get_type y:", "0", "STTYPE=FS");
    assertFailsWith("7009", () -> StorageUtil.getStorageInfo("n1", "Y:"));
  }

  @Test
  public void sharedOnLocalListsSharedEnabledGroups() throws Exception
  {
    // The script lists three groups; only dg01 is both enabled and shared, and it comes out as
    // node:name:third column.
    cluster.file(local, "usr/sbin/vxdg", "#!/bin/sh\ncat <<'E'\ndg01 enabled,shared 11.1\n"
                 + "dg02 disabled,shared 22.2\ndg03 enabled 33.3\nE\n");
    Vector dgs = StorageUtil.getSharedOnLocal();
    assertEquals(1, dgs.size());
    assertEquals(local + ":dg01:11.1", dgs.get(0).toString());
  }

  @Test
  public void dgByVolumePicksTheGroupOfThePath() throws Exception
  {
    // vxprint prints the node's file named after the volume
    cluster.file(local, "usr/sbin/vxprint", "#!/bin/sh\ncat \"$2\"\n")
           .file(local, "vol02", "Disk group: dg01\nstate: x\npath=/dev/vx/dsk/dg01/vol01\n"
                 + "DISK GROUP: dg02\npath=/dev/vx/dsk/dg02/vol02\n")
           .file(local, "single", "Disk group: dg09\npath=/dev/vx/dsk/dg09/other\n")
           .file(local, "odd", "Disk group: dg01\n");

    // The output of vol02 lists two groups; the rdsk path /dev/vx/rdsk/dg02/vol02 still picks
    // dg02, whose dsk path is listed.
    assertEquals("dg02", StorageUtil.getDGByVolume(volume("vol02", "/dev/vx/rdsk/dg02/vol02")).getName());
    // A path that no listed group holds gives 7008.
    assertFailsWith("7008", () -> StorageUtil.getDGByVolume(volume("vol02", "/dev/vx/dsk/dg03/vol03")));
    // When the output names a single group, that group is taken even without a volume path.
    assertEquals("dg09", StorageUtil.getDGByVolume(volume("single", null)).getName());
    // Output with a group but no path line gives a StorageException without a message.
    assertFailsWith(null, () -> StorageUtil.getDGByVolume(volume("odd", null)));
  }

  private StorageInfo volume(String name, String path)
  {
    // Type 4, with the name doubling as the file that the vxprint script prints.
    return new StorageInfo(name, local, 4, path);
  }
}
