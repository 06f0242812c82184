package oracle.ops.mgmt.cluster;

/**
 * Stand-in for the maker's cluster library exception.
 */
public class ClusterException extends Exception
{
  public ClusterException(String msg)
  {
    super(msg);
  }
}
