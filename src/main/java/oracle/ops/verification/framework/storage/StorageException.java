/*
 * Carries storage failures up to TaskSharedStorageAccess, which prints the message. Constructors
 * given an id look the text up in the shared message bundle. The others leave the message to
 * Exception, which for a cause alone uses the cause's toString.
 */
package oracle.ops.verification.framework.storage;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * A storage operation failed; the message is the text of the message id, the id in front.
 */
public class StorageException extends Exception
{
  private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

  public StorageException()
  {
    super();
  }

  public StorageException(String id)
  {
    super(s_msgBundle.getMessage(id, true));
  }

  public StorageException(String id, Throwable cause)
  {
    super(s_msgBundle.getMessage(id, true), cause);
  }

  public StorageException(Throwable cause)
  {
    super(cause);
  }
}
