/*
 * Delegates the check to sTaskCFSIntegrity, which receives the task itself. The file system is a
 * protected field that code in this package can reach.
 */
package oracle.ops.verification.framework.engine.task;

/**
 * Checks the integrity of a cluster file system on the nodes.
 */
public class TaskCFSIntegrity extends Task
{
  protected String m_fileSystem;

  public TaskCFSIntegrity(String[] nodeList, String fileSystem)
  {
    super(nodeList);
    m_fileSystem = fileSystem;
  }

  public boolean performTask()
  {
    return new sTaskCFSIntegrity(this).performCheck();
  }
}
