/*
 * Builds a cluster on disk for tests. Each node is a folder under root, and the answer to a
 * request is a file named exactly after the request text, holding a RESULT tag and an optional
 * VALUE tag. The constructor publishes root and the exectask path as system properties, which are
 * global, so the last TestCluster created is the one in effect.
 */
package oracle.ops.verification;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Node folders for tests: one folder a node under root, one answer file a request, answered by
 * stubs/exectask.
 */
public class TestCluster
{
  private File m_root;

  public TestCluster(File root)
  {
    m_root = root;
    System.setProperty("cluster.dir", root.getPath());
    // The relative path resolves against the working directory.
    System.setProperty("exectask", new File("stubs/exectask").getAbsolutePath());
  }

  /**
   * Writes file (a path below the node's folder) with text; executable when it is a program.
   */
  public TestCluster file(String node, String file, String text) throws IOException
  {
    File f = new File(new File(m_root, node), file);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes());
    f.setExecutable(true);
    return this;
  }

  public TestCluster answer(String node, String request, String result, String value) throws IOException
  {
    // A null value leaves out the VALUE tag entirely, so fetchVerificationValue gives "".
    return file(node, request, "<RESULT>" + result + "</RESULT>"
                + (value == null ? "" : "<VALUE>" + value + "</VALUE>") + "\n");
  }
}
