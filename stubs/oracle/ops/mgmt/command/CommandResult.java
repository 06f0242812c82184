package oracle.ops.mgmt.command;

/**
 * Stand-in for the maker's command result: the lines that the command printed.
 */
public class CommandResult
{
  private String[] m_lines;

  public CommandResult(String[] lines)
  {
    m_lines = lines;
  }

  public String[] getResultString()
  {
    return m_lines;
  }
}
