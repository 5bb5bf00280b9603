package org.bradelio.aws.s3;

import com.amazonaws.services.s3.transfer.PersistableTransfer;

/**
 * Stores a reference to a transfer that is in progress
 */
public interface PersistableTransferStorage {

    /**
     * Checks to see if there is an existing transfer in progress for the combination of bucket and key
     * @param bucketName of the intended transfer location
     * @param key of the intended transfer location
     * @return true if there is a transfer already in progress
     */
    boolean hasExistingTransfer(String bucketName, String key);

    /**
     * Retrieves a {@link PersistableTransfer} for the provided bucket and key if one exists in persistance
     * @param bucketName of the intended transfer location
     * @param key of the intended transfer location
     * @return the {@link PersistableTransfer} or null
     */
    <T extends PersistableTransfer> T retrieve(String bucketName, String key);

    /**
     * Stores the {@link PersistableTransfer}
     * @param bucketName of the intended transfer location
     * @param key of the intended transfer location
     * @param transfer the {@link PersistableTransfer} to store
     */
    void store(String bucketName, String key, PersistableTransfer transfer);

    /**
     * Removes the stored transfer for this bucket and key combination
     * @param bucketName of the intended transfer location
     * @param key of the intended transfer location
     */
    void remove(String bucketName, String key);

}
