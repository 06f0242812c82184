package oracle.ops.mgmt.command.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;

/**
 * Stand-in for the maker's remote execution on a cluster node. A login on the node is stood in
 * by running the command with sh -c in the node's folder, the folder named after the node under
 * the system property cluster.dir (default "."). The non-empty arguments are added quoted and the
 * environment entries (NAME=VALUE) are added to the process environment. A command whose first
 * word is an absolute path that exists inside the node's folder runs from there. A node without a
 * folder cannot be reached: the command fails. Succeeded means exit code 0.
 */
public class RemoteExecCommand extends Command
{
  private String m_cmd;
  private String[] m_args;
  private String[] m_env;
  private String m_node;
  private CommandResult m_result = new CommandResult(new String[0]);

  /**
   * The last three arguments are options of a real login that this stand-in does not use.
   */
  public RemoteExecCommand(String cmd, String[] args, String[] env, String node,
                           Object unused1, Object unused2, Object unused3)
  {
    m_cmd = cmd;
    m_args = args;
    m_env = env;
    m_node = node;
  }

  public String getNode()
  {
    return m_node;
  }

  public CommandResult getCommandResult()
  {
    return m_result;
  }

  public boolean execute() throws IOException, InterruptedException
  {
    File nodeDir = new File(System.getProperty("cluster.dir", "."), m_node);
    if (!nodeDir.isDirectory())
      return false;

    String firstWord = m_cmd.trim().split("\\s+")[0];
    File ownCopy = new File(nodeDir, firstWord);
    StringBuilder line = new StringBuilder();
    if (firstWord.startsWith("/") && ownCopy.exists())
      line.append(ownCopy.getAbsolutePath()).append(m_cmd.trim().substring(firstWord.length()));
    else
      line.append(m_cmd);
    if (m_args != null)
      for (String arg : m_args)
        if (arg != null && arg.length() > 0)
          line.append(" '").append(arg.replace("'", "'\\''")).append('\'');

    ProcessBuilder pb = new ProcessBuilder("sh", "-c", line.toString());
    pb.directory(nodeDir);
    pb.redirectError(ProcessBuilder.Redirect.appendTo(new File("/dev/null")));
    if (m_env != null)
      for (String entry : m_env)
      {
        int eq = entry.indexOf('=');
        pb.environment().put(entry.substring(0, eq), entry.substring(eq + 1));
      }

    Process proc = pb.start();
    List<String> lines = new ArrayList<String>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
    for (String l = reader.readLine(); l != null; l = reader.readLine())
      lines.add(l);
    reader.close();
    m_result = new CommandResult(lines.toArray(new String[0]));
    return proc.waitFor() == 0;
  }
}
