package com.lordalia.ysdk.core;

import com.lordalia.host.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateDownloaderTest {

    @After
    public void tearDown() {
        // App.server is static and shared by every test, so releases added here would otherwise
        // still be served in later tests.
        App.server.clearReleases();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    /** The downloaded file, or the error. */
    private static Object download(String path, File root) {
        // The callback may run on a background thread, so the result goes through an
        // AtomicReference that the polling thread can read. Null means neither onComplete nor
        // onError has run yet.
        final AtomicReference<Object> result = new AtomicReference<>();
        CheckUpdateDownloader.getInstance().download(App.server.baseUrl() + path,
                RuntimeEnvironment.getApplication(), root, new CheckUpdateDownloader.Callback() {
                    @Override
                    public void onComplete(File file) {
                        result.set(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.set(e);
                    }
                });
        // Fails the test if neither callback fires within waitFor's time limit.
        assertTrue(App.waitFor(() -> result.get() != null));
        return result.get();
    }

    @Test
    public void leftoversWithAnotherLengthOrPrefixAreNotResumed() throws Exception {
        // A fixed seed (3) gives the same 5000 bytes on every run, so the byte comparison below is
        // repeatable.
        byte[] release = new byte[5000];
        new Random(3).nextBytes(release);
        App.server.addRelease("1039", 9, release, "", "0", "0", "");
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lordalia");
        File apk = new File(root, "apk");
        apk.mkdirs();
        // These leftovers follow the naming of part files, but neither matches this download. The
        // first records 4999 bytes where the release has 5000, and the second has another prefix.
        write(new File(apk, "tvGame_p_1_4999_.dat.part"), new byte[100]);
        write(new File(apk, "other_p_1_5000_.dat.part"), new byte[100]);
        // Clears earlier requests so the Range check below sees only this download's requests.
        App.server.clearRequests();

        File file = (File) download("/files/1039/9", root);
        assertTrue(file.getName().matches("\\d+\\.apk"));
        assertArrayEquals(release, Files.readAllBytes(file.toPath()));
        // A request without a Range header shows the download started from byte 0 and did not
        // resume either leftover.
        assertFalse(App.server.requests().toString().contains("Range"));
        // The mismatching part file is left as it was, still 100 bytes, not overwritten or
        // truncated.
        assertEquals(100, new File(apk, "tvGame_p_1_4999_.dat.part").length());

        assertTrue(download("/files/1039/10", root) instanceof Throwable); // no release there: 404, no empty apk
    }
}
