package oracle.ops.verification.framework.storage;

/**
 * Constants of the storage checks.
 */
public interface StorageConstants
{
}
