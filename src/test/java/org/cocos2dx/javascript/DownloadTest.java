/*
 * Runs AppActivity's book and chapter downloads against a local HTTP server. Each test serves a
 * zip built in memory, starts a download into a temporary folder, then idles the main looper until
 * the expected script reaches JS. A book unzips into a folder named after its id, and the archive,
 * named from the id, the suffix and, for chapters, the chapter number, is gone after success. The
 * tests also cover the status shown while a chapter runs, errors for a missing or cut archive,
 * pause and cancel, and entries whose names lead out of the book folder.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Downloads from a server on 127.0.0.1, at a port the test picks. */
public class DownloadTest extends ActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private String dir;

    /**
     * Takes name and text in pairs; a name ending in "/" with empty text makes a directory entry,
     * as in "ch1/".
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /** Serves body at path; a trickled body comes a byte every 20 ms. */
    private void serve(String path, byte[] body, boolean trickle) {
        server.createContext(path, (HttpExchange exchange) -> {
            // The full length is announced up front in both modes, so a trickled body is only
            // slow, not shorter.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // When trickling, each byte is flushed alone with a 20 ms sleep, so an n-byte body
                // takes about n × 20 ms, long enough to pause or cancel mid-transfer.
                for (int i = 0; trickle && i < body.length; i++) {
                    out.write(body[i]);
                    out.flush();
                    Thread.sleep(20);
                }
                if (!trickle) {
                    out.write(body);
                }
            } catch (InterruptedException | IOException e) {
                exchange.close();
            }
        });
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port on the loopback address, and base is built from
        // the port it chose.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The folder path is passed to the download methods with a trailing slash.
        dir = folder.getRoot().getPath() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String text(String path) throws IOException {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void bookIsDownloadedAndUnzippedIntoItsFolder() throws Exception {
        serve("/book.zip", zip("ch1/", "", "cover.txt", "Cover", "ch1/text.txt", "Once"), false);
        // 12 is the book id and "a" the suffix; they name the folder 12 and the archive 12_a.zip
        // checked below.
        AppActivity.executeDownLoad(dir, base + "/book.zip", 12, "a");
        idleUntil(() -> js().contains("cc.Utils.uncompressCompile();"));
        // Progress is sent as a quoted percentage, and the value 100 has been sent by the time
        // unzipping completes.
        assertTrue(js().contains("cc.Utils.downLoadProgress('100');"));
        assertEquals("Cover", text("12/cover.txt"));
        assertEquals("Once", text("12/ch1/text.txt"));
        assertFalse(new File(dir, "12_a.zip").exists());
    }

    @Test
    public void chapterStatusIsSetWhileItRunsAndClearedAfter() throws Exception {
        serve("/chapter.zip", zip("ch3.txt", "Three"), false);
        AppActivity.executeDownLoadChapter(dir, base + "/chapter.zip", 12, "a", 3);
        // Read right after the call returns, so the status "book,chapter,1" is set before the
        // download runs; it resets to "0,0,0" once it is done.
        assertEquals("12,3,1", AppActivity.getStatus());
        idleUntil(() -> js().contains("cc.Utils.uncompressCompile();"));
        assertEquals("0,0,0", AppActivity.getStatus());
        assertEquals("Three", text("12/ch3.txt"));
        assertFalse(new File(dir, "12_a_3.zip").exists());
    }

    @Test
    public void chapterErrorReachesJs() throws Exception {
        // No handler serves this path, so the server answers with an error; that reaches JS as a
        // download error, and the status resets.
        AppActivity.executeDownLoadChapter(dir, base + "/missing.zip", 12, "a", 3);
        idleUntil(() -> js().contains("cc.Utils.downLoadError();"));
        assertEquals("0,0,0", AppActivity.getStatus());
    }

    @Test
    public void brokenArchiveReachesJsAsAnError() throws Exception {
        // Only the first 40 bytes of the archive are served, so the transfer completes but
        // unzipping fails; that is reported as a download error with no completion script.
        serve("/cut.zip", Arrays.copyOf(zip("ch3.txt", "Three"), 40), false);
        AppActivity.executeDownLoad(dir, base + "/cut.zip", 12, "a");
        idleUntil(() -> js().contains("cc.Utils.downLoadError();"));
        assertFalse(js().contains("cc.Utils.uncompressCompile();"));
    }

    @Test
    public void pauseAndCancelStopTheTransfer() throws Exception {
        serve("/slow.zip", zip("ch3.txt", "a chapter that takes seconds to arrive"), true);
        AppActivity.executeDownLoadChapter(dir, base + "/slow.zip", 12, "a", 3);
        // Waiting for the first progress script makes the pause land mid-transfer.
        idleUntil(() -> js().stream().anyMatch(s -> s.startsWith("cc.Utils.downLoadProgress(")));
        AppActivity.pauseDownLoad();
        // Pause clears the status at once, while the paused script only reaches JS later.
        assertEquals("0,0,0", AppActivity.getStatus());
        idleUntil(() -> js().contains("cc.Utils.downLoadPaused();"));

        AppActivity.executeDownLoadChapter(dir, base + "/slow.zip", 12, "a", 4);
        // Cancel right after a new start also ends in the paused script, which is why the test
        // waits for a second one; neither run reaches 100% or unzips.
        AppActivity.cancelDownLoad();
        assertEquals("0,0,0", AppActivity.getStatus());
        idleUntil(() -> js().stream().filter("cc.Utils.downLoadPaused();"::equals).count() == 2);
        assertFalse(js().contains("cc.Utils.uncompressCompile();"));
        assertFalse(js().contains("cc.Utils.downLoadProgress('100');"));
    }

    @Test
    public void unzipWritesNothingOutsideTheBookFolder() throws Exception {
        // "../13/x.txt" would resolve to the sibling folder 13; it is not written there, while the
        // ordinary entry is written and the download still completes.
        serve("/slip.zip", zip("../13/x.txt", "outside", "inside.txt", "inside"), false);
        AppActivity.executeDownLoad(dir, base + "/slip.zip", 12, "a");
        idleUntil(() -> js().contains("cc.Utils.uncompressCompile();"));
        assertFalse(new File(dir, "13/x.txt").exists());
        assertEquals("inside", text("12/inside.txt"));
        assertFalse(new File(dir, "12_a.zip").exists());
    }
}
