package oracle.ops.mgmt.trace;

/**
 * Stand-in for the maker's trace library: trace lines go to stderr when the system property
 * trace is true, and nowhere otherwise.
 */
public class Trace
{
  private static boolean isOn()
  {
    return Boolean.getBoolean("trace");
  }

  public static void out(String line)
  {
    if (isOn())
      System.err.println(line);
  }

  public static void stackTrace(Throwable t)
  {
    if (isOn())
      t.printStackTrace();
  }
}
