package oracle.ops.mgmt.cluster;

import java.io.IOException;

import oracle.ops.mgmt.command.Command;

/**
 * Stand-in for the maker's cluster command runner: runs each command in turn.
 */
public class ClusterCmd
{
  /**
   * True when every command succeeded. Every command runs, even after one has failed. A command
   * that cannot be started gives ClusterException.
   */
  public boolean submit(Command[] cmds) throws ClusterException
  {
    boolean allSucceeded = true;
    for (Command cmd : cmds)
    {
      try
      {
        allSucceeded = cmd.execute() && allSucceeded;
      }
      catch (IOException | InterruptedException e)
      {
        throw new ClusterException(e.toString());
      }
    }
    return allSucceeded;
  }
}
