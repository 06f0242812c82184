package oracle.ops.mgmt.nativesystem;

/**
 * Stand-in for the maker's native system calls: the environment of this process.
 */
public class NativeSystem
{
  public NativeResult getEnvironment(String name)
  {
    return new NativeResult(System.getenv(name));
  }
}
