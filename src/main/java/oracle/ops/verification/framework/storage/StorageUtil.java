/*
 * Front end of the storage package: it gets the platform CommandHandler, batches one request per
 * node through submit, parses the answers, and hands them to the strategy that sStrategyProvider
 * gives for the storage type. Any failed batch raises StorageException 7001 before parsing, so a
 * partial set of answers is never analyzed.
 */
package oracle.ops.verification.framework.storage;

import java.util.Vector;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.util.MultiNodeException;

/**
 * Storage discovery and verification over the nodes of the cluster.
 */
public class StorageUtil implements StorageConstants
{
  /**
   * The sets of storage that two nodes or more share, over every discovery type.
   */
  public static Vector getSharedStorage(String[] nodes) throws StorageException, MultiNodeException
  {
    CommandHandler handler = CommandHandler.getInstance();
    Vector superSet = new Vector();
    // For each discovery type, every node's answers are pooled into one list before grouping, so
    // the strategy sees all nodes' items of that type at once. Every type appends to the same
    // superSet. With no discovery types, the result is empty.
    int[] types = sStorageUtil.getDiscoveryTypes();
    for (int t = 0; t < types.length; t++)
    {
      RemoteExecCommand[] cmds = new RemoteExecCommand[nodes.length];
      for (int i = 0; i < nodes.length; i++)
        cmds[i] = handler.genInfoCmd(nodes[i], types[t]);
      submit(cmds);

      Vector stList = new Vector();
      for (int i = 0; i < cmds.length; i++)
        stList.addAll(handler.parseInfoResult(cmds[i], types[t]));
      sStrategyProvider.getSharedStrategy(types[t]).findShared(stList, superSet);
    }
    return superSet;
  }

  /**
   * What storage the path is on the node.
   */
  public static StorageInfo getStorageInfo(String node, String path) throws StorageException
  {
    CommandHandler handler = CommandHandler.getInstance();
    VerificationCommand cmd = handler.genTypeCmd(node, path);
    // The lookup runs on this one node only, and the type it reports decides which verify strategy
    // isShared later uses.
    submit(new Command[] { cmd });
    return handler.parseTypeResult(cmd, path);
  }

  /**
   * True when every node of nodes holds the storage.
   */
  public static boolean isShared(StorageInfo stInfo, String[] nodes) throws StorageException, MultiNodeException
  {
    // The strategy is chosen by the item's type, so the StorageInfo passed in must carry the type
    // given when it was built.
    return sStrategyProvider.getSharedVerifyStrategy(stInfo.getType()).isShared(stInfo, nodes);
  }

  /**
   * The VERITAS disk groups that the local node shares and has enabled.
   */
  public static Vector getSharedOnLocal() throws StorageException
  {
    return sVXDGInfo.getSharedOnLocal();
  }

  /**
   * The VERITAS disk group that holds the volume; StorageException 7008 when none does.
   */
  public static StorageInfo getDGByVolume(StorageInfo stInfo) throws StorageException
  {
    return sVXDGInfo.getDGByVolume(stInfo);
  }

  static void submit(Command[] cmds) throws StorageException
  {
    // Turns the boolean from VerificationCommand.submit, which is also false after a
    // ClusterException, into StorageException 7001.
    if (!VerificationCommand.submit(cmds))
      throw new StorageException("7001");
  }
}
