/*
 * Static helpers that translate between storage type codes and their names, list the discovery
 * types, and hold the local host name. getTypeStr and getTypeByStr are not inverses: getTypeByStr
 * accepts only FS, DISK and VXVOLUME.
 */
package oracle.ops.verification.framework.storage;

import java.net.UnknownHostException;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.VerificationUtil;

public class sStorageUtil implements StorageConstants {
  private static String m_localHost = null;

  private static final int[] m_ValidDiscoveryTypes = { 1 };

  private static final int[] m_ShareCheckTypes = { 1 };

  public boolean isTypeValid(int type) {
    // Treats any positive code as valid, including codes getTypeStr reports as Unknown.
    return (type > 0);
  }

  public static int[] getDiscoveryTypes() {
    return m_ValidDiscoveryTypes;
  }

  public static String getTypeStr(int type) {
    switch (type) {
    case 1:
      return "Disk";
    case 2:
      return "NFS";
    case 3:
      return "Vx Disk Group";
    case 4:
      return "Vx Volume";
    case 5:
      return "File System";
    case 6:
      return "Disk Partition";
    default:
      return "Unknown";
    }
  }

  public static int getTypeByStr(String str) throws StorageException {
    int type = -1;

    // Matching is exact and case-sensitive, so "disk" is rejected; a null string raises
    // NullPointerException here.
    if (str.equals("FS")) {
      type = 5;
    } else if (str.equals("DISK")) {
      type = 1;
    } else if (str.equals("VXVOLUME")) {
      type = 4;
    } else {
      Trace.out("_st_:String " + str + " is not a recognized type.");
      throw new StorageException();
    }

    return type;
  }

  // Looked up once and cached
  protected static String getLocalHost() throws StorageException {
    // A failed lookup leaves the cache null, so the next call tries again.
    if (null == m_localHost) {
      try {
        m_localHost = VerificationUtil.getLocalHost();
      } catch (UnknownHostException e) {
        throw new StorageException("7007", e);
      }
    }
    return m_localHost;
  }
}
