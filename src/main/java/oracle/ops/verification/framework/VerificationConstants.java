/*
 * The platform's path separator, read once from the file.separator system property.
 */
package oracle.ops.verification.framework;

/**
 * Constants shared by the verification framework.
 */
public interface VerificationConstants
{
  String FILE_SEPARATOR = System.getProperty("file.separator");
}
