/*
 * Tests how ResultSet combines per-node statuses into one set status and how uploadResultSet
 * merges two sets.
 */
package oracle.ops.verification.framework.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultSetTest
{
  @Test
  public void aNodeThatDidNotPassFailsTheSet()
  {
    ResultSet rs = new ResultSet();
    rs.addResult(new String[] { "n2", "n1" }, 1);
    assertEquals(1, rs.getStatus());
    rs.addResult(new String[] { "n3" }, 3);
    // One node with status 3 among nodes with 1 turns the set's status to 2, and only that node is
    // listed as failed.
    assertEquals(2, rs.getStatus());
    assertArrayEquals(new String[] { "n3" }, rs.getFailureNodes());
  }

  @Test
  public void mergingKeepsTheWorseResultOfANode()
  {
    ResultSet rs = new ResultSet();
    rs.addResult(new String[] { "n1", "n2", "n3" }, 3);
    ResultSet other = new ResultSet();
    other.addResult(new String[] { "n1", "n4" }, 2);
    other.addResult(new String[] { "n2" }, 1);
    rs.uploadResultSet(other);
    assertArrayEquals(new String[] { "n1", "n2", "n3", "n4" }, rs.getFailureNodes());
    // n1 had 3 here and 2 in other, and keeps 2; n2 had 3 and 1, and keeps 3. So 2 outranks 3, and
    // 3 outranks 1.
    assertEquals(2, ((Result) rs.getResultTable().get("n1")).getStatus());
    assertEquals(3, ((Result) rs.getResultTable().get("n2")).getStatus());
  }
}
