/*
 * Maps a storage type code to the strategy used to find shared storage and to verify sharing. Only
 * type 1 (Disk) is supported; any other code is traced and raises StorageException.
 */
package oracle.ops.verification.framework.storage;

import oracle.ops.mgmt.trace.Trace;

class sStrategyProvider implements StorageConstants {
  static SharedStrategy getSharedStrategy(int type) throws StorageException {
    switch (type) {
    case 1:
      return new sDiskSharedStrategy();
    default:
      Trace.out("genInfoCmd: Can't handle " + sStorageUtil.getTypeStr(type));
      throw new StorageException();
    }
  }

  static SharedVerifyStrategy getSharedVerifyStrategy(int type) throws StorageException {
    switch (type) {
    case 1:
      return new sDiskSharedVerifyStrategy();
    default:
      Trace.out("genInfoCmd: Can't handle " + sStorageUtil.getTypeStr(type));
      throw new StorageException();
    }
  }

}
