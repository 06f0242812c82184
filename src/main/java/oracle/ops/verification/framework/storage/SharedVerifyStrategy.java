/*
 * Subclasses decide, per storage type, whether an item is shared. getStorageInfoByPath is their
 * helper for looking up one path per node in a single batch.
 */
package oracle.ops.verification.framework.storage;

import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.verification.util.MultiNodeException;

/**
 * Verifies that a given storage item is shared by nodes.
 */
public abstract class SharedVerifyStrategy implements StorageConstants
{
  protected abstract boolean isShared(StorageInfo stInfo, String[] nodeList) throws StorageException, MultiNodeException;

  /**
   * Looks up paths[i] on nodes[i]; the storage found, nodes that have none left out.
   */
  protected Vector getStorageInfoByPath(String[] paths, int type, String[] nodes) throws StorageException
  {
    // paths and nodes are parallel arrays, so paths needs an entry for every node.
    CommandHandler handler = CommandHandler.getInstance();
    RemoteExecCommand[] cmds = new RemoteExecCommand[nodes.length];
    for (int i = 0; i < nodes.length; i++)
      cmds[i] = handler.genInfoCmd(nodes[i], type, paths[i]);
    // Throws StorageException 7001 unless every command succeeded, before any answer is parsed.
    StorageUtil.submit(cmds);

    Vector stList = new Vector();
    for (int i = 0; i < cmds.length; i++)
    {
      StorageInfo stInfo = handler.parseInfoResult(cmds[i], type, paths[i]);
      // Because nodes without the storage are dropped, list indexes no longer match nodes; use
      // each entry's getNode.
      if (null != stInfo)
        stList.add(stInfo);
    }
    return stList;
  }
}
