package oracle.ops.mgmt.cluster;

/**
 * Stand-in for the maker's Windows registry access on the local node: the registry value
 * "key\value" is the system property of that name.
 */
public class ClusterWindows
{
  public String getRegStringDataOnNode(String key, String value) throws ClusterException
  {
    String name = key + "\\" + value;
    String data = System.getProperty(name);
    if (data == null)
      throw new ClusterException("No registry value " + name);
    return data;
  }
}
