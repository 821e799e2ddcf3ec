/*
 * Runs DownloadFile against a local HTTP server on a free port. A served path must be saved byte
 * for byte, and a missing path must leave no file. Both cases count the firmware-download success
 * broadcast.
 */
package com.evvivo.ibraceletplus.himove.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {

    /**
     * Waits up to 10 s for the task and idles the main looper so that posted results run, then
     * counts success broadcasts. The count covers every broadcast the application has sent during
     * the test, not just those from this call.
     */
    private static int downloadBroadcasts(Activity activity, String url, File file) throws Exception {
        new DownloadFile(activity, url, file.getPath()).execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if ("LAFIT.ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void firmwareIsSavedAndTheDownloadBroadcast() throws Exception {
        final byte[] firmware = {1, 2, 3, 4, 5, 6, 7, 8};
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /fw.zip has a handler; the server answers other paths with 404.
        server.createContext("/fw.zip", exchange -> {
            exchange.sendResponseHeaders(200, firmware.length);
            exchange.getResponseBody().write(firmware);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File saved = new File(activity.getFilesDir(), "fw.zip");
            assertEquals(1, downloadBroadcasts(activity, base + "/fw.zip", saved));
            assertArrayEquals(firmware, Files.readAllBytes(saved.toPath()));

            File missing = new File(activity.getFilesDir(), "missing.zip");
            // The count is cumulative, so 2 means the missing download also sent the success
            // broadcast, while the 404 left no file.
            assertEquals(2, downloadBroadcasts(activity, base + "/missing.zip", missing));
            assertFalse(missing.exists());
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
