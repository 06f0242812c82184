/*
 * Builds remote verification commands for storage discovery on a node and parses their key-value
 * output into sDisk objects holding sRawPartition or sFSPartition entries. Discovery goes
 * genInfoCmd(node, type) to genDiskDiscoveryCmd, then parseInfoResult to parseDiskDiscoveryCmd,
 * which calls parseDisk for each DISKBEGIN/DISKEND block and parsePart for each
 * VOLUMEBEGIN/VOLUMEEND block inside it. The path-taking overloads look up one disk by its
 * signature instead. Only type 1, which getTypeStr names "Disk", is handled; every other type is
 * traced and raises StorageException.
 */
package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.util.GenericUtil;
import oracle.ops.verification.util.ParsingException;

class sCommandHandler extends CommandHandler {

  StorageInfo parseTypeResult(VerificationCommand cmd, String path) throws StorageException {
    String typeStr = null;
    int type = 0;
    String storageStr = null;
    StorageInfo stInfo = null;

    // Are we dealing with a valid result?
    if (0 != cmd.getVfyCode()) {
      throw new StorageException("7009");
    }

    storageStr = cmd.getOutput();

    if (null == storageStr) {
      Trace.out("output is null");
      throw new StorageException("7009");
    }

    // STTYPE is mapped through getTypeByStr, so an unknown or missing string fails here. The
    // StorageException thrown for an unsupported type is caught below and rethrown wrapped with
    // code 7009, so callers see 7009 for every parse failure.
    try {
      typeStr = GenericUtil.getValueByKey(storageStr, "STTYPE");
      type = sStorageUtil.getTypeByStr(typeStr);

      switch (type) {
      case 1:
        stInfo = parseTypeResultDisk(cmd, path);
        Trace.out("_st_:type is --> " + stInfo);
        break;

      default:
        Trace.out("Unsupported storage type " + sStorageUtil.getTypeStr(type));
        throw new StorageException();
      }

    } catch (Exception e) {
      Trace.out("_st_:parsing gettype failed.");
      throw new StorageException("7009", e);
    }

    return stInfo;
  }

  StorageInfo parseTypeResultDisk(VerificationCommand cmd, String path) throws StorageException {
    sDisk disk = null;
    // Output is upper-cased so the uppercase keys DISKNUMBER and DRIVESIGNATURE match regardless
    // of the case the remote side used.
    String output = cmd.getOutput().toUpperCase();

    if (null == output) {
      throw new StorageException("7009");
    }

    try {
      int diskNum = -1;
      String signature = null;

      diskNum = GenericUtil.getIntValueByKey(output, "DISKNUMBER");
      signature = GenericUtil.getValueByKey(output, "DRIVESIGNATURE");
      disk = new sDisk(String.valueOf(diskNum), cmd.getNode(), signature);
      Trace.out("_storage_ typeResult disk" + disk);
      return disk;

    } catch (Exception e) {
      throw new StorageException(e);
    }
  }

  protected RemoteExecCommand genInfoCmd(String node, int type) throws StorageException {

    switch (type) {
    case 1:
      return (genDiskDiscoveryCmd(node));
    default:
      Trace.out("_st_:genInfoCmd: Can't handle " + sStorageUtil.getTypeStr(type));
      throw new StorageException();
    }
  }

  /**
   * Returns a new Vector filled by parseDiskDiscoveryCmd; the caller gets a list of sDisk objects
   * for type 1.
   */
  protected Vector parseInfoResult(RemoteExecCommand remCmd, int type) throws StorageException {
    Vector retVector = new Vector();

    switch (type) {
    case 1:
      parseDiskDiscoveryCmd(remCmd, retVector);
      break;
    default:
      Trace.out("_st_:parseInfoResult: Can't handle " + sStorageUtil.getTypeStr(type));
      throw new StorageException();
    }
    return retVector;
  }

  RemoteExecCommand genDiskDiscoveryCmd(String node) {
    String[] args = new String[] { "-getstinfo", "DISK" };
    return (new VerificationCommand(node, args, null));
  }

  void parseDiskDiscoveryCmd(RemoteExecCommand cmd, Vector diskList) throws StorageException {
    int numDisks = 0;
    int realNumDisks = 0;
    String output = null;
    String node = cmd.getNode();
    int diskIndex = 0;
    sDisk disk = null;
    Vector diskStrList = null;
    String diskStr = null;
    Iterator diskStrIter = null;

    // Upper-casing makes the tag and key lookups case-insensitive, and it also upper-cases every
    // value, including file system names.
    output = ((VerificationCommand) cmd).getOutput().toUpperCase();

    try {
      numDisks = GenericUtil.getIntValueByKey(output, "NUMDISKS");
      diskStrList = GenericUtil.getAllStrByTags(output, "DISKBEGIN", "DISKEND");
      diskStrIter = diskStrList.iterator();
      while (diskStrIter.hasNext()) {
        diskStr = (String) diskStrIter.next();
        disk = parseDisk(diskStr, node);
        diskList.add(disk);
        realNumDisks++;
        Trace.out("_storage_ added disk" + disk);
      }
    } catch (ParsingException pe) {
      throw new StorageException("7002", pe);
    } catch (Exception e) {
      throw new StorageException("7002", e);
    }

    // The count of parsed DISKBEGIN/DISKEND blocks must equal NUMDISKS; for example NUMDISKS=3
    // with only two blocks throws 7002. Disks parsed before this check are already in diskList.
    if (realNumDisks != numDisks) {
      Trace.out("_storage_: <<<Problem getting diskInfo>>> \nnumDisks: " + numDisks + " | numRealDisks:" + realNumDisks
          + "\n output: \n" + output);
      throw new StorageException("7002");
    }
  }

  protected sDisk parseDisk(String fmtdStr, String node) throws StorageException {
    sDisk disk = null;
    int diskNum = -1;
    String signature = null;
    int numParts = -1;
    Vector partStrList = null;
    Iterator partStrIter = null;
    sPartition part = null;

    try {
      diskNum = GenericUtil.getIntValueByKey(fmtdStr, "DISKNUMBER");
      signature = GenericUtil.getValueByKey(fmtdStr, "DRIVESIGNATURE");
      numParts = GenericUtil.getIntValueByKey(fmtdStr, "NUMPARTS");
      partStrList = GenericUtil.getAllStrByTags(fmtdStr, "VOLUMEBEGIN", "VOLUMEEND");
    } catch (ParsingException pe) {
      throw new StorageException("7002", pe);
    } catch (Exception e) {
      throw new StorageException("7002", e);
    }
    // Partitions are added in the order their VOLUMEBEGIN/VOLUMEEND blocks appear; a repeated
    // partition number makes addPartition throw.
    disk = new sDisk(String.valueOf(diskNum), node, signature);

    partStrIter = partStrList.iterator();

    while (partStrIter.hasNext()) {
      part = parsePart((String) partStrIter.next(), disk);
      disk.addPartition(part);

      Trace.out("added part " + part);
    }

    return disk;
  }

  protected sPartition parsePart(String fmtdStr, sDisk disk) throws StorageException {
    String partNum = null;
    String vlr = null;
    String fileSystem = null;
    sPartition part = null;

    try {
      partNum = GenericUtil.getValueByKey(fmtdStr, "PARTITIONNUMBER");
      fileSystem = GenericUtil.getValueByKey(fmtdStr, "FILESYSTEM");
      vlr = GenericUtil.getValueByKey(fmtdStr, "VLR");
      // Without a VLR value the path is rebuilt from the disk and partition numbers: disk devName
      // "2" and partition "1" give \Device\Harddisk2\Partition1.
      if (null == vlr) {
        Trace.out("WARNING: vlr is null. PartNum: " + partNum + "|FS: " + fileSystem);
        vlr = "\\Device\\Harddisk" + disk.getDevName() + "\\Partition" + partNum;
      }
      // A file system of RAW, in any case, yields an sRawPartition; every other value, including a
      // null one, yields an sFSPartition that keeps the file system name.
      if ("RAW".equalsIgnoreCase(fileSystem)) {
        part = new sRawPartition(disk, partNum, vlr);
      } else {
        part = new sFSPartition(disk, partNum, fileSystem, vlr);
      }
      return part;
    } catch (ParsingException pe) {
      throw new StorageException("7002", pe);
    } catch (Exception e) {
      throw new StorageException("7002", e);
    }
  }

  /**
   * For type 1 the path argument is used as a disk signature.
   */
  RemoteExecCommand genInfoCmd(String node, int type, String path) throws StorageException {

    switch (type) {
    case 1:
      return (getDiskBySignatureCmd(node, path));
    default:
      Trace.out("_st_:Don't know how to handle storage type " + sStorageUtil.getTypeStr(type));
      throw new StorageException();
    }
  }

  protected StorageInfo parseInfoResult(RemoteExecCommand remCmd, int type, String path) throws StorageException {

    switch (type) {
    case 1:
      return (parseDiskBySignatureCmd(remCmd.getNode(), remCmd));
    default:
      Trace.out("_st_:parseInfoResult: Can't handle " + sStorageUtil.getTypeStr(type));
      throw new StorageException();
    }
  }

  /**
   * Builds the command that asks the node for the single disk whose drive signature matches.
   */
  VerificationCommand getDiskBySignatureCmd(String node, String signature) {
    String[] args = new String[] { "-getStInfo", "GET_DISK_BY_SIGNATURE", signature };
    return (new VerificationCommand(node, args, null));
  }

  sDisk parseDiskBySignatureCmd(String node, RemoteExecCommand remCmd) throws StorageException {
    String output = null;
    sDisk disk = null;
    int vfyCode = 0;
    VerificationCommand vfyCmd = (VerificationCommand) remCmd;

    vfyCode = vfyCmd.getVfyCode();

    // No disk with this signature on the node
    if (10011 == vfyCode) {
      return null;
    }

    // Any other non-zero code is a failure; only code 0 goes on to parse the output as one disk
    // block.
    if (0 != vfyCode) {
      throw new StorageException("7002");
    }

    try {
      output = vfyCmd.getOutput();
      disk = parseDisk(output, node);
      return disk;
    } catch (Exception e) {
      throw new StorageException("7002", e);
    }
  }
}
