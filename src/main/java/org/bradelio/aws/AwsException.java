package org.bradelio.aws;

/**
 * Unchecked wrapper for a failure reported by the AWS SDK
 */
public class AwsException extends RuntimeException {

    public AwsException(Throwable cause) {
        super(cause);
    }

}
