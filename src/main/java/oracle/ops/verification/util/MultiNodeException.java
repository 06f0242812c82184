package oracle.ops.verification.util;

/**
 * An operation over several nodes went wrong.
 */
public class MultiNodeException extends Exception
{
}
