/*
 * Runs every operation on an AmazonS3 client through call, which turns SDK client failures into
 * AwsException and interrupts into UncheckedInterruptedException. Uploads go through a
 * TransferManager built on the same client. While an upload runs, its resumable state is saved in
 * PersistableTransferStorage. A later putFile for the same bucket and key resumes from that state
 * instead of starting over.
 */
package org.bradelio.aws.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.transfer.PersistableTransfer;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.TransferManagerBuilder;
import com.amazonaws.services.s3.transfer.internal.S3SyncProgressListener;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Date;

import org.bradelio.aws.AwsException;
import org.bradelio.util.UncheckedInterruptedException;

public class S3ServiceImpl implements S3Service {

    private final AmazonS3 s3;
    private final PersistableTransferStorage transferStorage;
    private final TransferManager transferManager;

    public S3ServiceImpl(AmazonS3 s3, PersistableTransferStorage transferStorage) {
        this.s3 = s3;
        this.transferStorage = transferStorage;
        transferManager = TransferManagerBuilder.standard().withS3Client(s3).build();
    }

    public void createBucketIfDoesNotExist(String bucketName) {
        // The null result for an existing bucket only satisfies Call's return type.
        call(() -> s3.doesBucketExistV2(bucketName) ? null : s3.createBucket(bucketName));
    }

    public void putFile(String bucketName, String key, File file) {
        // If the stored resume fails, waitForCompletion throws before the removal below, so the
        // entry stays in storage for the next call.
        call(() -> {
            (transferStorage.hasExistingTransfer(bucketName, key)
                    ? transferManager.resumeUpload(transferStorage.retrieve(bucketName, key))
                    : transferManager.upload(new PutObjectRequest(bucketName, key, file), new S3SyncProgressListener() {
                        // Called by the SDK whenever the upload reaches a persistable point; each
                        // call overwrites the previous entry for this bucket and key.
                        public void onPersistableTransfer(PersistableTransfer transfer) {
                            transferStorage.store(bucketName, key, transfer);
                        }
                    })).waitForCompletion();
            transferStorage.remove(bucketName, key);
            return null;
        });
    }

    public S3Object getObject(String bucketName, String key) {
        return call(() -> s3.getObject(bucketName, key));
    }

    public ObjectMetadata getObjectMetadata(String bucketName, String key) {
        return call(() -> s3.getObjectMetadata(bucketName, key));
    }

    public URL getPreSignedURL(String bucketName, String key) {
        // A null expiration leaves the expiry to the client's default.
        return call(() -> s3.generatePresignedUrl(bucketName, key, null));
    }

    public URL getPreSignedURL(String bucketName, String key, Duration duration) {
        // Expiry counts from now: a one-minute duration at time t gives t plus 60000 ms.
        return call(() -> s3.generatePresignedUrl(bucketName, key, new Date(System.currentTimeMillis() + duration.toMillis())));
    }

    /**
     * Lets lambdas throw InterruptedException, which waitForCompletion declares and a Supplier
     * could not.
     */
    private interface Call<T> {
        T run() throws InterruptedException;
    }

    /**
     * Other runtime exceptions pass through untranslated.
     */
    private static <T> T call(Call<T> call) {
        try {
            return call.run();
        } catch (AmazonClientException e) {
            throw new AwsException(e);
        } catch (InterruptedException e) {
            throw new UncheckedInterruptedException(e);
        }
    }

}
