/*
 * Writes all report text to standard output, gated by one static verbose flag that Verify sets
 * from the command line before any check runs. Tables are drawn with a surewriteColHeaders call
 * followed by surewriteRecord rows.
 */
package oracle.ops.verification.framework.report;

/**
 * Prints the report. The sure* calls always print; the others only in verbose mode.
 */
public class ReportUtil
{
  public static final String UNKNOWN = "unknown";
  public static final String NODENAME = "Node Name";
  public static final String VERSION = "Version";
  public static final String FILESIZE = "File Size";
  public static final String AVAILABLE = "Available";

  /**
   * Static, so one setting holds for the whole run and for every caller.
   */
  private static boolean s_verbose = false;

  public static void setVerbose(boolean verbose)
  {
    s_verbose = verbose;
  }

  public static void sureprintln(String line)
  {
    System.out.println(line);
  }

  public static void sureblankln()
  {
    System.out.println();
  }

  public static void sureprintNodelist(String[] nodes)
  {
    for (int i = 0; i < nodes.length; i++)
      System.out.println("  " + nodes[i]);
  }

  public static void surewriteColHeaders(String... headers)
  {
    surewriteRecord(headers);
    String[] rules = new String[headers.length];
    for (int i = 0; i < headers.length; i++)
      rules[i] = "--------------------".substring(0, Math.min(20, headers[i].length()));
    surewriteRecord(rules);
  }

  public static void surewriteRecord(String... values)
  {
    StringBuffer line = new StringBuffer("  ");
    for (int i = 0; i < values.length; i++)
      line.append(String.format("%-24s", values[i]));
    System.out.println(line.toString().replaceAll("\\s+$", ""));
  }

  public static void println(String line)
  {
    if (s_verbose)
      sureprintln(line);
  }

  public static void writeColHeaders(String... headers)
  {
    if (s_verbose)
      surewriteColHeaders(headers);
  }

  public static void writeRecord(String... values)
  {
    if (s_verbose)
      surewriteRecord(values);
  }
}
