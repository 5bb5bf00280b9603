/*
 * Integration test that runs S3ServiceImpl against an in-process S3Proxy backed by a transient
 * in-memory blob store. The proxy, client, storage and bucket are created once for the whole class
 * and shared by all tests, so each test uses its own key.
 */
package org.bradelio.aws.s3;

import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.transfer.PersistableUpload;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;

import org.bradelio.aws.AwsException;
import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class S3ServiceImplTest {

    static File file = new File("pom.xml");
    static PersistableTransferStorage storage = new InMemoryPersistableTransferStorage();
    static S3Service service;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system choose a free port, which getPort reads back for the client
        // endpoint.
        S3Proxy proxy = S3Proxy.builder().endpoint(URI.create("http://127.0.0.1:0"))
                .blobStore(ContextBuilder.newBuilder("transient").build(BlobStoreContext.class).getBlobStore())
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "id", "secret").build();
        proxy.start();
        // The SDK's default credential chain reads these system properties, so they must be set
        // before the client is built and must match the proxy's credentials.
        System.setProperty("aws.accessKeyId", "id");
        System.setProperty("aws.secretKey", "secret");
        service = new S3ServiceImpl(AmazonS3ClientBuilder.standard()
                .withEndpointConfiguration(new EndpointConfiguration("http://127.0.0.1:" + proxy.getPort(), null)).build(), storage);
        service.createBucketIfDoesNotExist("bkt");
    }

    @Test
    public void createsBucketOnlyOnce() {
        // The bucket already exists from start, so the test passes only if the second call throws
        // nothing.
        service.createBucketIfDoesNotExist("bkt");
    }

    @Test
    public void putsFileAndGetsItBack() throws Exception {
        byte[] data = Files.readAllBytes(file.toPath());
        service.putFile("bkt", "p", file);
        // The same bytes are read back three ways: the direct get, the default-expiry URL and the
        // one-minute URL.
        assertArrayEquals(data, service.getObject("bkt", "p").getObjectContent().readAllBytes());
        assertEquals(data.length, service.getObjectMetadata("bkt", "p").getContentLength());
        assertArrayEquals(data, service.getPreSignedURL("bkt", "p").openStream().readAllBytes());
        assertArrayEquals(data, service.getPreSignedURL("bkt", "p", Duration.ofMinutes(1)).openStream().readAllBytes());
    }

    @Test
    public void resumesStoredUploadAndWrapsItsFailure() {
        // The stored state names an upload the proxy never started, so resuming it must fail and
        // surface as AwsException. The shifted values are 5242880 and 16777216.
        storage.store("bkt", "r", new PersistableUpload("bkt", "r", "none", "id", 5 << 20, 16 << 20));
        assertThrows(AwsException.class, () -> service.putFile("bkt", "r", file));
    }

}
