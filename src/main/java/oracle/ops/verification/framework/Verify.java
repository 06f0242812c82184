/*
 * Parses the command line, runs one named check against the nodes given with -n, and turns the
 * per-node outcome into a printed verdict and an exit code. The cfs, admprv and ssa checks go
 * through a Task whose performTask fills its own ResultSet. The nodereach and nodecon checks call
 * the network CommandHandler directly and fill a local ResultSet. Verbose mode is set on
 * ReportUtil before any check prints, so every later report line follows it.
 */
package oracle.ops.verification.framework;

import java.net.UnknownHostException;
import java.util.Hashtable;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.engine.task.Task;
import oracle.ops.verification.framework.engine.task.TaskAdminPrivileges;
import oracle.ops.verification.framework.engine.task.TaskCFSIntegrity;
import oracle.ops.verification.framework.engine.task.TaskSharedStorageAccess;
import oracle.ops.verification.framework.network.CommandHandler;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * The start: runs one check on the nodes and prints its report and verdict.
 * Exit code 0 passed, 1 failed, 2 a usage mistake.
 */
public class Verify
{
  private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

  public static void main(String[] args) throws UnknownHostException
  {
    System.exit(run(args));
  }

  /**
   * args[0] names the check, and every later argument is either -verbose or an option followed by
   * its value. For example, "ssa -n a,b -s d1 -verbose" gives opts {-n=a,b, -s=d1} and verbose
   * true. A repeated option keeps its last value, and a stray word or an option with nothing after
   * it returns the usage code.
   */
  static int run(String[] args) throws UnknownHostException
  {
    Hashtable opts = new Hashtable();
    boolean verbose = false;
    for (int i = 1; i < args.length; i++)
    {
      if ("-verbose".equals(args[i]))
        verbose = true;
      else if (args[i].startsWith("-") && i + 1 < args.length)
        opts.put(args[i], args[++i]);
      else
        return usage();
    }
    // Checked after the loop because -n may appear anywhere among the options; an empty command
    // line also lands here.
    if (args.length == 0 || !opts.containsKey("-n"))
      return usage();
    ReportUtil.setVerbose(verbose);

    String check = args[0];
    String[] nodes = VerificationUtil.getTokensAsArray((String) opts.get("-n"), ",");
    ResultSet rs = new ResultSet();
    Task task = null;

    // A check whose required option is absent (cfs without -f, admprv without -o, nodecon without
    // -i) falls through to the final else and returns 2.
    if ("cfs".equals(check) && opts.containsKey("-f"))
      task = new TaskCFSIntegrity(nodes, (String) opts.get("-f"));
    else if ("admprv".equals(check) && opts.containsKey("-o"))
      task = new TaskAdminPrivileges(nodes, (String) opts.get("-o"));
    else if ("ssa".equals(check))
    {
      TaskSharedStorageAccess ssa = new TaskSharedStorageAccess(nodes);
      if (opts.containsKey("-s"))
        ssa.setStorageIDlist(VerificationUtil.getTokensAsArray((String) opts.get("-s"), ","));
      task = ssa;
    }
    else if ("nodereach".equals(check))
    {
      // Without -srcnode, reachability is tested from the local host name.
      String srcNode = opts.containsKey("-srcnode") ? (String) opts.get("-srcnode")
                                                    : VerificationUtil.getLocalHost();
      ReportUtil.sureprintln(s_msgBundle.getMessage("0004", false, new String[] { srcNode }));
      CommandHandler handler = CommandHandler.getInstance();
      // Status 1 marks a reachable node and 2 an unreachable one, matching the Result codes.
      for (int i = 0; i < nodes.length; i++)
        rs.addResult(new String[] { nodes[i] }, handler.isReachable(srcNode, nodes[i]) ? 1 : 2);
    }
    else if ("nodecon".equals(check) && opts.containsKey("-i"))
    {
      String[] ips = VerificationUtil.getTokensAsArray((String) opts.get("-i"), ",");
      // The -i value must hold exactly two addresses, which isConnected receives as the source and
      // destination IPs.
      if (ips.length != 2)
        return usage();
      ReportUtil.sureprintln(s_msgBundle.getMessage("0005", false, ips));
      CommandHandler handler = CommandHandler.getInstance();
      for (int i = 0; i < nodes.length; i++)
        rs.addResult(new String[] { nodes[i] }, handler.isConnected(nodes[i], ips[0], ips[1]) ? 1 : 2);
    }
    else
      return usage();

    // Stays true for nodereach and nodecon, whose verdict rests only on the result set.
    boolean passed = true;
    if (task != null)
    {
      passed = task.performTask();
      // The task's own set replaces the local one, which stays empty for these checks.
      rs = task.getResultSet();
    }

    ReportUtil.sureblankln();
    // Both the task's return and every node passing are required, and a warning (status 3) counts
    // as not passing.
    if (passed && 1 == rs.getStatus())
    {
      ReportUtil.sureprintln(s_msgBundle.getMessage("0001", false, new String[] { check }));
      return 0;
    }
    ReportUtil.sureprintln(s_msgBundle.getMessage("0002", false, new String[] { check }));
    ReportUtil.sureprintNodelist(rs.getFailureNodes());
    return 1;
  }

  private static int usage()
  {
    System.err.println(s_msgBundle.getMessage("0003", false));
    return 2;
  }
}
