package org.bradelio.aws.s3;

import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;

import java.io.File;
import java.net.URL;
import java.time.Duration;

import org.bradelio.aws.AwsException;
import org.bradelio.util.UncheckedInterruptedException;

/**
 * Provides a simple set of functions for working with AWS S3
 */
public interface S3Service {

    /**
     * Creates a bucket if it does not already exist
     *
     * @param bucketName to possibly create
     */
    void createBucketIfDoesNotExist(String bucketName)
        throws AwsException,
               UncheckedInterruptedException;

    /**
     * Uploads the file to the given bucket and key
     * @param bucketName to upload the file to
     * @param key to store the file under
     * @param file to upload
     */
    void putFile(String bucketName, String key, File file)
            throws AwsException,
                   UncheckedInterruptedException;

    /**
     * Retrieves the specified object from S3
     * @param bucketName to retrieve the object from
     * @param key to use for retrieval
     * @return the {@link S3Object}
     */
    S3Object getObject(String bucketName, String key)
            throws AwsException,
                   UncheckedInterruptedException;

    /**
     * Retrieves the specified objects metadata from S3
     * @param bucketName to retrieve the object metadata from
     * @param key to use for retrieval
     * @return the {@link ObjectMetadata}
     */
    ObjectMetadata getObjectMetadata(String bucketName, String key)
            throws AwsException,
                   UncheckedInterruptedException;

    /**
     * Generate a pre-signed url for accessing the provided bucket and key
     * @param bucketName to generate a pre-signed url for
     * @param key to use for the pre-signed url
     * @return URL to access the bucket / key combination
     */
    URL getPreSignedURL(String bucketName, String key)
            throws AwsException,
                   UncheckedInterruptedException;

    /**
     * Generate a pre-signed url for accessing the provided bucket and key for the provided duration
     * @param bucketName to generate a pre-signed url for
     * @param key to use for the pre-signed url
     * @param duration until the URL expires
     * @return URL to access the bucket / key combination for the provided duration
     */
    URL getPreSignedURL(String bucketName, String key, Duration duration)
            throws AwsException,
                   UncheckedInterruptedException;

}
