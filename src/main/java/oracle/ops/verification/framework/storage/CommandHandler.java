/*
 * Each platform's handler builds the agent requests for storage discovery and lookup and parses
 * their answers. Callers pair every gen method with its parse method on the same command, after
 * submitting it. genTypeCmd is shared by all platforms, and parseTypeResult reads its answer.
 */
package oracle.ops.verification.framework.storage;

import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.verification.framework.command.VerificationCommand;

/**
 * Builds the agent's storage requests and reads its answers; the platform's handler is given by
 * getInstance.
 */
abstract class CommandHandler implements StorageConstants
{
  static CommandHandler getInstance()
  {
    // Returns a new sCommandHandler on each call.
    return new sCommandHandler();
  }

  abstract StorageInfo parseTypeResult(VerificationCommand cmd, String path) throws StorageException;

  /**
   * Asks for all storage of one type on a node; the two-argument parseInfoResult reads the answer
   * back as a list.
   */
  protected abstract RemoteExecCommand genInfoCmd(String node, int type) throws StorageException;

  protected abstract Vector parseInfoResult(RemoteExecCommand remCmd, int type) throws StorageException;

  /**
   * Asks about one path of one type; the three-argument parseInfoResult reads the answer.
   */
  abstract RemoteExecCommand genInfoCmd(String node, int type, String path) throws StorageException;

  protected abstract StorageInfo parseInfoResult(RemoteExecCommand remCmd, int type, String path) throws StorageException;

  /**
   * Asks the node what storage the path is.
   */
  VerificationCommand genTypeCmd(String node, String path)
  {
    return new VerificationCommand(node, new String[] { "-getStInfo", "GET_TYPE", path }, null);
  }
}
