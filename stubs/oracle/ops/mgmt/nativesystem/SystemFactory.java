package oracle.ops.mgmt.nativesystem;

/**
 * Stand-in for the maker's native system factory.
 */
public class SystemFactory
{
  public NativeSystem CreateSystem()
  {
    return new NativeSystem();
  }
}
