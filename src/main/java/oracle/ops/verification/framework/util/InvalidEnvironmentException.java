package oracle.ops.verification.framework.util;

/**
 * The execution environment could not be set up.
 */
public class InvalidEnvironmentException extends Exception
{
}
