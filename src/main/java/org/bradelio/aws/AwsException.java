/*
 * Unchecked wrapper that S3ServiceImpl throws in place of AWS SDK client exceptions.
 */
package org.bradelio.aws;

public class AwsException extends RuntimeException {

    public AwsException(Throwable cause) {
        super(cause);
    }

}
