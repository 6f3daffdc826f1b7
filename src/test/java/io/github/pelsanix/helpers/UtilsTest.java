package io.github.pelsanix.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    // "hello pelsanix" encrypted by openssl enc -aes-128-cbc for the passphrase "secret"
    private static final String ENCRYPTED = "7AwLNXCe5lhl9bPn9XSreA==";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formatSizeIsShortAndReadable() {
        assertEquals("1.5 kB", Utils.formatSize(context, 1500));
    }

    @Test
    public void decryptReadsOpensslTextAndRefusesWrongPassphrase() {
        assertEquals("hello pelsanix", Utils.decrypt(ENCRYPTED, "secret"));
        assertEquals("", Utils.decrypt(ENCRYPTED, "wrong"));
    }

    @Test
    public void decryptFileOverwritesOutputAndReportsFailure() throws Exception {
        File in = new File(context.getFilesDir(), "in.bin");
        File out = new File(context.getFilesDir(), "out.txt");
        Files.write(in.toPath(), Base64.decode(ENCRYPTED, Base64.DEFAULT));
        Files.write(out.toPath(), "an older and longer content".getBytes());
        assertTrue(Utils.decryptFile(in, out, "secret"));
        assertEquals("hello pelsanix", new String(Files.readAllBytes(out.toPath())));
        assertFalse(Utils.decryptFile(in, out, "wrong"));
        assertFalse(out.exists());
    }

    @Test
    public void clearCacheDeletesNestedFolders() throws Exception {
        File nested = new File(context.getCacheDir(), "a/b");
        nested.mkdirs();
        Files.write(new File(nested, "c.txt").toPath(), new byte[]{1});
        Utils.clearCache(context);
        assertFalse(new File(context.getCacheDir(), "a").exists());
    }

    @Test
    public void cacheSurvivesRoundTripAndNullLoadsEmpty() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "pelsanix/cache.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"key\":\"value\"}".getBytes());
        Utils.loadCache();
        file.delete();
        Utils.saveCache();
        assertEquals("{\"key\":\"value\"}", new String(Files.readAllBytes(file.toPath())));

        Files.write(file.toPath(), "null".getBytes());
        Utils.loadCache();
        Utils.saveCache();
        assertEquals("{}", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void startTrustsSelfSignedServer() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/localhost.p12")) {
            store.load(in, "password".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "password".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        try {
            URL url = new URL("https://localhost:" + server.getAddress().getPort() + "/");
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                assertArrayEquals("hello".getBytes(), in.readAllBytes());
            }
        } finally {
            server.stop(0);
        }
    }
}
