/*
 * Verifies an OCFS cluster file system across the task's node list, uploads results into the
 * shared result set of the generic task, and prints a report. performCheck works in a fixed order:
 * it checks that the ocfs and OracleClusterVolumeService services are running, looks for the
 * driver file under the system root, compares the driver's version and size across the nodes that
 * have it, tests shared storage access for the configured file system, and lists the registry CFS
 * drive data. Nodes without the driver are left out of every later step, and if no node has it the
 * method stops early.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.Hashtable;
import java.util.Iterator;

import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

public class sTaskCFSIntegrity
{
  private static MessageBundle s_msgBundle =
           VerificationUtil.getMessageBundle("Prvf");
  static final String LSEP = System.getProperty("line.separator");

  /**
   * Source of m_nodeList, m_fileSystem and the m_resultSet that collects the uploaded results. It
   * is set once, by the constructor.
   */
  private TaskCFSIntegrity m_genTask;
  /**
   * Holds a value only after performCheck has built it from the SystemRoot environment value.
   */
  private String m_fullOcfsDriverName;

  private static final String m_regKey_cluName =
             "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\ocfs\\ClusterName";
  /**
   * Registry value read on each node for the closing list of available drives.
   */
  private static final String m_regKey_cfsDrives =
             "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\ocfs\\PARAMETERS\\CFSDRIVE\\CFSDRIVE";
  private static final String SYSTEM_ROOT =
             "SystemRoot";
  private static final String OCFS_SERVICE =
             "ocfs";
  private static final String OCVS_SERVICE =
             "OracleClusterVolumeService";
  private static final String OCFS_DRIVER =
             "ocfs.sys";

  public sTaskCFSIntegrity (TaskCFSIntegrity genTask)
  {
    m_genTask = genTask;
  }

  public boolean performCheck()
  {
    // Only the driver-presence check and the version/size consistency check set this flag. The
    // daemon and storage results reach the shared result set but never change the return value.
    boolean bTaskFailed = false;

    ReportUtil.sureprintln(LSEP + s_msgBundle.getMessage("4500", false));
    ReportUtil.sureblankln();
    GlobalExecution globalExec = new GlobalExecution();

    Hashtable ht = null;

    // Check OCFS service is running or not
    TaskDaemonLiveliness taskDaemon = new TaskDaemonLiveliness (m_genTask.m_nodeList);
    // Each service gets its own task object, and its result set is uploaded at once.
    taskDaemon.setDaemonName(OCFS_SERVICE);
    taskDaemon.performTask();
    ResultSet ocfsResultSet = taskDaemon.getResultSet();
    m_genTask.m_resultSet.uploadResultSet(ocfsResultSet);

    // Check OCVS service is running or not
    taskDaemon = new TaskDaemonLiveliness (m_genTask.m_nodeList);
    taskDaemon.setDaemonName(OCVS_SERVICE);
    taskDaemon.performTask();
    ResultSet cvsResultSet = taskDaemon.getResultSet();
    m_genTask.m_resultSet.uploadResultSet(cvsResultSet);

    // Look for the OCFS driver
    // Get SYSTEM_ROOT value
    NativeSystem nativeSystem = new SystemFactory().CreateSystem();
    // One SystemRoot value is read here, and the same full driver path is then checked on every
    // node.
    NativeResult nativeResult = nativeSystem.getEnvironment(SYSTEM_ROOT);
    String sysRoot = nativeResult.getStringResult();
    Trace.out("==== System root is: " + sysRoot);
    // For example, a system root of C:\WINDOWS gives C:\WINDOWS\system32\drivers\ocfs.sys.
    m_fullOcfsDriverName = sysRoot + "\\system32\\drivers\\" +
                           OCFS_DRIVER;
    Trace.out("==== Absolute filename for OCFS driver: " +
               m_fullOcfsDriverName);

    ResultSet drvRSet = new ResultSet();
    String[] nodeArrWithDriver;
    ReportUtil.sureprintln(LSEP + s_msgBundle.getMessage("4515",
                           false, new String[]{OCFS_DRIVER}) );
    globalExec.checkFileInSysPath(m_genTask.m_nodeList, m_fullOcfsDriverName, drvRSet);

    // By default every node goes on to the later checks. The list shrinks only when the presence
    // check does not report status 1.
    nodeArrWithDriver = m_genTask.m_nodeList;
    if (1 == drvRSet.getStatus())
      ReportUtil.sureprintln(s_msgBundle.getMessage("4510", false, new String[]{OCFS_DRIVER}));
    else
    {
      bTaskFailed = true;
      ReportUtil.sureprintln(s_msgBundle.getMessage("4511", false, new String[]{OCFS_DRIVER}));
      ReportUtil.sureprintNodelist(drvRSet.getFailureNodes());
      // Upload result set and fix the node list for subsequent check
      Trace.out("\n>>>> sTaskCFSIntegrity:: Upload OCFS driver ResultSet >>>>\n");
      m_genTask.m_resultSet.uploadResultSet(drvRSet);
      // Failure nodes are dropped from the list for the later steps. With nodes n1, n2 and n3
      // where n2 lacks the driver, the version, size, storage and drive checks run on n1 and n3
      // only.
      nodeArrWithDriver = VerificationUtil.diffStringArr(m_genTask.m_nodeList, drvRSet.getFailureNodes());
      if (nodeArrWithDriver == null || nodeArrWithDriver.length == 0)
      {
        ReportUtil.sureprintln(s_msgBundle.getMessage("0007", false));
        // With no node left, the method returns false before the version, size, storage and drive
        // steps run. The driver result set has already been uploaded.
        return false;
      }
      ReportUtil.sureprintln(s_msgBundle.getMessage("0008", false));
      ReportUtil.sureprintNodelist(nodeArrWithDriver);
    }

    // Check file version of the OCFS driver
    ReportUtil.sureprintln(LSEP + s_msgBundle.getMessage("4512", false, new String[]{OCFS_DRIVER}));
    ResultSet fverRSet = new ResultSet();
    // An empty desired version is passed. The loop below reads each node's actual version from the
    // first result-info entry, and a status 2 node is shown as unknown.
    globalExec.checkFileVersion(nodeArrWithDriver, m_fullOcfsDriverName, "", fverRSet);
    String sDrvVer = null;
    String lastVer = null;
    boolean verMismatch = false;
    // For all nodes where passed and failed... iterate to get version details.
    ht = fverRSet.getResultTable();
    Hashtable verHt = new Hashtable();
    // The first value seen becomes the reference in lastVer, and any later value that differs sets
    // verMismatch. After that no more comparisons are made, but verHt is still filled for the
    // report. UNKNOWN counts as a value, so n1 "1.0", n2 "1.0" and n3 UNKNOWN is a mismatch.
    for (Iterator nodeIterator = ht.keySet().iterator(); nodeIterator.hasNext(); )
    {
      String node = (String)nodeIterator.next();
      Result result = (Result) ht.get(node);
      if (result.getStatus() == 2)
        sDrvVer = ReportUtil.UNKNOWN;
      else
      {
        sDrvVer = (String) (result.getResultInfoSet()).firstElement();
        Trace.out("==== Node: "+node+", CFS driver ver: "+sDrvVer);
      }
      if (!verMismatch)
      {
        if (lastVer == null)
        {
          lastVer = sDrvVer;
        }
        else
        {
          if (!lastVer.equals(sDrvVer))
            verMismatch = true;
        }
      }
      verHt.put(node, sDrvVer);
    }

    // Check file size of the OCFS driver
    ResultSet fsizeRSet = new ResultSet();
    // The first result-info entry of each node is taken as the driver file size.
    globalExec.checkFileExistence(nodeArrWithDriver, m_fullOcfsDriverName, fsizeRSet);
    String sDrvSize = null;
    String lastSize = null;
    boolean sizeMismatch = false;
    // For all nodes where passed and failed... iterate to get size details.
    ht = fsizeRSet.getResultTable();
    Hashtable sizeHt = new Hashtable();
    // Same reference-and-compare scheme as the version loop, using lastSize and sizeMismatch.
    for (Iterator nodeIterator = ht.keySet().iterator(); nodeIterator.hasNext(); )
    {
      String node = (String)nodeIterator.next();
      Result result = (Result) ht.get(node);
      if (result.getStatus() == 2)
      {
        sDrvSize = ReportUtil.UNKNOWN;
      }
      else
      {
        sDrvSize = (String) (result.getResultInfoSet()).firstElement();
        Trace.out("==== Node: "+node+", CFS driver size: "+sDrvSize);
      }
      if (!sizeMismatch)
      {
        if (lastSize == null)
        {
          lastSize = sDrvSize;
        }
        else
        {
          if (!lastSize.equals(sDrvSize))
            sizeMismatch = true;
        }
      }
      sizeHt.put(node, sDrvSize);
    }
    // On a match, lastVer is the version shared by all nodes and is shown in the pass message.
    if (!verMismatch && !sizeMismatch)
      ReportUtil.sureprintln(s_msgBundle.getMessage("4513", false, new String[]{OCFS_DRIVER, lastVer}));
    else {
      bTaskFailed = true;
      ReportUtil.surewriteColHeaders(
                 ReportUtil.NODENAME,
                 ReportUtil.VERSION,
                 ReportUtil.FILESIZE);
      // At this point ht is the size table, so the rows cover the nodes that have size results.
      // Each row pairs a node's version with its size.
      for (Iterator nodeIterator = ht.keySet().iterator(); nodeIterator.hasNext(); )
      {
        String node = (String)nodeIterator.next();
        ReportUtil.surewriteRecord(node, (String)verHt.get(node), (String)sizeHt.get(node));
      }
      ReportUtil.sureprintln(s_msgBundle.getMessage("4514", false, new String[]{OCFS_DRIVER}));
    }

    // Storage access is tested only on nodes that have the driver. The OCFS flag is set before
    // performTask runs.
    TaskSharedStorageAccess taskSSAccess = new TaskSharedStorageAccess(nodeArrWithDriver);
    String fileSystemList[] = {m_genTask.m_fileSystem};
    taskSSAccess.setStorageIDlist(fileSystemList);
    taskSSAccess.setCheckOCFS(true);
    taskSSAccess.performTask();
    ResultSet ssaRset = taskSSAccess.getResultSet();
    m_genTask.m_resultSet.uploadResultSet(ssaRset);

    // Check for all the available drives
    ReportUtil.println(s_msgBundle.getMessage("4509", false));
    ResultSet avlDrvRset = new ResultSet();
    // The drive data is only printed. It is not uploaded and does not affect the return value.
    globalExec.getRegKeyData(nodeArrWithDriver, m_regKey_cfsDrives, avlDrvRset);
    ht = avlDrvRset.getResultTable();
    String sDrives = null;
    ReportUtil.writeColHeaders(
               ReportUtil.NODENAME,
               ReportUtil.AVAILABLE);
    for (Iterator nodeIterator = ht.keySet().iterator(); nodeIterator.hasNext(); )
    {
      String node = (String)nodeIterator.next();
      Result result = (Result) ht.get(node);
      // A status 2 node shows as unknown. Otherwise the first result-info entry is printed as that
      // node's drive value.
      if (result.getStatus() == 2)
      {
        sDrives = ReportUtil.UNKNOWN;
      }
      else
      {
        sDrives = (String) (result.getResultInfoSet()).firstElement();
        Trace.out("==== Node: "+node+", CFSDRIVE: "+sDrives);
      }
      ReportUtil.writeRecord(node, sDrives);
    }

    // Return status of the task
    return !bTaskFailed;
  }
}
