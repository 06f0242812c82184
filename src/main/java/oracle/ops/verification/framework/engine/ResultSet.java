/*
 * Maps each node name to its Result, and the latest Result replaces any earlier one for the same
 * node. Tasks fill it through addResult, callers read the overall status and the failed nodes, and
 * uploadResultSet merges another set in by severity.
 */
package oracle.ops.verification.framework.engine;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The results of a check, one Result per node.
 */
public class ResultSet
{
  // keys: node names values: Result
  private Hashtable m_resultTable = new Hashtable();

  /**
   * Each node gets its own new Result, so a later change to one node's Result leaves the others
   * alone.
   */
  public void addResult(String[] nodes, int status)
  {
    for (int i = 0; i < nodes.length; i++)
    {
      Result result = new Result();
      result.setStatus(status);
      addResult(nodes[i], result);
    }
  }

  public void addResult(String node, Result result)
  {
    m_resultTable.put(node, result);
  }

  public Hashtable getResultTable()
  {
    return m_resultTable;
  }

  /**
   * 1 when every node passed, else 2.
   */
  public int getStatus()
  {
    // An empty set has no failures, so it reports 1.
    return (0 == getFailureNodes().length) ? 1 : 2;
  }

  /**
   * The nodes that did not pass, sorted.
   */
  public String[] getFailureNodes()
  {
    Vector failed = new Vector();
    for (Iterator it = m_resultTable.keySet().iterator(); it.hasNext(); )
    {
      String node = (String) it.next();
      // Anything but 1 counts here, so a warning (3) or a Result never given a status (0) also
      // lists the node.
      if (((Result) m_resultTable.get(node)).getStatus() != 1)
        failed.add(node);
    }
    String[] nodes = (String[]) failed.toArray(new String[0]);
    Arrays.sort(nodes);
    return nodes;
  }

  /**
   * Merges rs into this set: a node in both keeps the worse result (failed over warning over
   * passed).
   */
  public void uploadResultSet(ResultSet rs)
  {
    Hashtable other = rs.getResultTable();
    for (Iterator it = other.keySet().iterator(); it.hasNext(); )
    {
      String node = (String) it.next();
      Result theirs = (Result) other.get(node);
      Result ours = (Result) m_resultTable.get(node);
      // A tie keeps ours. Example: ours is a warning (3, severity 1) and theirs failed (2,
      // severity 2), so theirs replaces it. If theirs passed (1, severity 0), ours is kept. The
      // Result object is put in as it is, so both sets then hold the same one.
      if (ours == null || severity(theirs.getStatus()) > severity(ours.getStatus()))
        m_resultTable.put(node, theirs);
    }
  }

  private static int severity(int status)
  {
    // Any status other than 2 or 3 ranks with passed at 0.
    return (status == 2) ? 2 : (status == 3) ? 1 : 0;
  }
}
