/*
 * Keeps resumable upload state in a concurrent map so that a later put of the same object can pick
 * it up; entries are keyed by bucket and key joined with a slash, and they last only as long as
 * this instance.
 */
package org.bradelio.aws.s3;

import com.amazonaws.services.s3.transfer.PersistableTransfer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryPersistableTransferStorage implements PersistableTransferStorage {

    private final Map<String, PersistableTransfer> transfers = new ConcurrentHashMap<>();

    public boolean hasExistingTransfer(String bucketName, String key) {
        return transfers.containsKey(bucketName + "/" + key);
    }

    public <T extends PersistableTransfer> T retrieve(String bucketName, String key) {
        // The cast is unchecked, so a wrong expected type fails only at the caller's assignment;
        // an absent key returns null.
        return (T) transfers.get(bucketName + "/" + key);
    }

    public void store(String bucketName, String key, PersistableTransfer transfer) {
        transfers.put(bucketName + "/" + key, transfer);
    }

    public void remove(String bucketName, String key) {
        transfers.remove(bucketName + "/" + key);
    }

}
