package oracle.ops.mgmt.nativesystem;

/**
 * Stand-in for the maker's native call result.
 */
public class NativeResult
{
  private String m_value;

  public NativeResult(String value)
  {
    m_value = value;
  }

  public String getStringResult()
  {
    return m_value;
  }
}
