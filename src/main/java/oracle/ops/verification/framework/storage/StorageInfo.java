/*
 * The base description of a storage item on one node. Subclasses can supply a signature, which
 * SharedStrategy needs to match the same storage across nodes.
 */
package oracle.ops.verification.framework.storage;

/**
 * A storage item as seen from one node: its name, node, type (see sStorageUtil.getTypeStr) and
 * path.
 */
public class StorageInfo
{
  protected String m_name;
  protected String m_node;
  protected int m_type;
  protected String m_path;

  public StorageInfo(String name, String node, int type)
  {
    this(name, node, type, null);
  }

  public StorageInfo(String name, String node, int type, String path)
  {
    m_name = name;
    m_node = node;
    m_type = type;
    m_path = path;
  }

  public String getName()
  {
    return m_name;
  }

  public String getNode()
  {
    return m_node;
  }

  public int getType()
  {
    return m_type;
  }

  /**
   * The path, else the name.
   */
  public String getPath()
  {
    // Example: new StorageInfo("d1", "a", t) has no path, so getPath gives "d1".
    return (null == m_path) ? getName() : m_path;
  }

  /**
   * What identifies the same storage on every node; none here.
   */
  public String getSignature()
  {
    // Null keeps base entries out of SharedStrategy grouping.
    return null;
  }
}
