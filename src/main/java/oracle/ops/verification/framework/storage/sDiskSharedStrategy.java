/*
 * Groups disks from several nodes into shared sets and then, for disks that have partitions,
 * replaces each disk set with per-partition shared sets of type 6 ("Disk Partition"). The
 * superclass findShared first forms the disk sets. The first disk of each set acts as the
 * template: only its raw and OraCFS partitions are considered, and each one is matched by
 * partition number on every disk of the set.
 */
package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.util.MultiNodeException;

public class sDiskSharedStrategy extends SharedStrategy implements StorageConstants {
  public void findShared(Vector stList, Vector superSet) throws StorageException, MultiNodeException {
    Vector diskSuperSet = new Vector();

    Vector partSuperSet = null;
    SharedStorageSet diskSet = null;

    // The disk-level grouping goes into a private vector, so superSet receives only the final disk
    // or partition sets.
    super.findShared(stList, diskSuperSet);

    Iterator setIter = diskSuperSet.iterator();
    while (setIter.hasNext()) {
      diskSet = (SharedStorageSet) setIter.next();

      Vector diskList = diskSet.getSharedSet();
      sDisk disk = (sDisk) diskList.elementAt(0);
      // A disk with no partitions is shared as a whole, so its disk set is passed through
      // unchanged.
      if (0 == disk.getPartitionList().size()) {
        superSet.add(diskSet);
        continue;
      }

      partSuperSet = new Vector();
      findSharedPartitions(diskSet, partSuperSet);
      superSet.addAll(partSuperSet);
    }

    Trace.out("SharedSets of parts found:" + superSet.size());
  }

  /**
   * For example, if the first disk has partitions 1 (RAW), 2 (NTFS) and 3 (OraCFS), sets are built
   * for 1 and 3 and partition 2 is skipped. A set holds only the disks that have that partition
   * number, so it may have fewer members than the disk set.
   */
  private void findSharedPartitions(SharedStorageSet diskSet, Vector superSet) throws StorageException {
    Iterator partIter = null;
    Iterator diskIter = null;
    sPartition part = null;
    sPartition matchPart = null;

    // First get the disk and its partitions
    Vector diskList = diskSet.getSharedSet();
    sDisk disk = (sDisk) diskList.elementAt(0);
    SharedStorageSet partSet = null;
    StorageFilter filter = new StorageFilter();

    Vector sharedParts = new Vector();
    // a copy, so removing from it leaves the disk untouched
    Vector partListClone = disk.getPartitionList();

    Trace.out("looking for sharedParts of disk " + disk);
    partIter = partListClone.iterator();
    while (partIter.hasNext()) {
      part = (sPartition) partIter.next();

      if (part.isRaw()) {
        sharedParts.add(part);
        partIter.remove(); // this one won't be processed later.
      }

    }
    String[] fsList = new String[] { "OraCFS" };
    // Only the non-raw partitions left in the clone reach this filter, so a raw partition cannot
    // be added twice.
    Vector CFSParts = filter.filterByFileSystem(partListClone, fsList);
    sharedParts.addAll(CFSParts);

    // sharedParts now holds the raw and OraCFS partitions

    partIter = sharedParts.iterator();
    while (partIter.hasNext()) {
      part = (sPartition) partIter.next();

      String partNum = part.getPartitionNumber();

      // This is where a partition shared set is created.
      partSet = new SharedStorageSet(6);
      // look for this partition on every disk of the set
      diskIter = diskList.iterator();

      Trace.out("Looking for partitions with partNum: " + partNum);
      while (diskIter.hasNext()) {
        disk = (sDisk) diskIter.next();
        matchPart = disk.getPartition(partNum);
        Trace.out("matchpart is " + matchPart);
        if (null != matchPart) {
          partSet.add(matchPart);
        }
      }

      superSet.add(partSet);
    }
  }
}
