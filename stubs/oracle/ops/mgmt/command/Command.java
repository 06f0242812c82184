package oracle.ops.mgmt.command;

import java.io.IOException;

/**
 * Stand-in for the maker's command base class: a command that ClusterCmd runs.
 */
public abstract class Command
{
  /**
   * Runs the command; true when it succeeded.
   */
  public abstract boolean execute() throws IOException, InterruptedException;
}
