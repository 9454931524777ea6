/*
 * Drives the desktop import over a loopback socket on a port chosen per test. Each test opens the
 * import screen from the main drawer with Wi-Fi reported connected and the import services handed
 * that port. It then sends a collection from a background thread while the test thread waits for a
 * success or failure dialog. The sender's reply must be "ok", the dialog title must read success,
 * and the sent comics must be in the store. The first test uses the desktop program's own sender;
 * the second writes the upload bytes itself in the Windows line-ending form.
 */
package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.DesktopImportActivityComics;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.service.BonjourService;
import com.renvinia.android.service.ConnectivityMonitorService;
import com.renvinia.android.service.ImportService;
import com.renvinia.android.service.UploadService;
import com.renvinia.stubs.DesktopProgram;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 17: the desktop program sends its collection over Wi-Fi and the import screen stores it. */
public class DesktopImportTest extends ServerTestApp {

    @Test
    public void collectionSentByTheDesktopIsImported() throws Exception {
        // The port is chosen before the screen opens because the services receive it in the intent
        // they are bound with.
        int port = freePort();
        ActivityController<DesktopImportActivityComics> screen = openImportScreen(port);

        DesktopProgram desktop = new DesktopProgram()
                .add(new DesktopProgram.Comic(9001, "Saga", "1", "Chapter One", "Image"))
                .add(new DesktopProgram.Comic(9002, "Saga", "2", "Chapter Two", "Image"));
        // The send runs off the test thread so that thread can keep waiting and idling the screen;
        // an exception becomes its string, so a failed send shows its cause in the "ok" assertion
        // instead of throwing from get().
        CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
            try {
                return desktop.sendTo("127.0.0.1", port);
            } catch (Exception e) {
                return e.toString();
            }
        });
        // successShown also answers true for an "Import failed" dialog, so the wait ends either
        // way and the title assertion below tells the two apart.
        waitFor("the import's end", DesktopImportTest::successShown);
        assertEquals("ok", answer.get());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the import's end", done);
        assertEquals("Successfully imported", Shadows.shadowOf(done).getTitle().toString());

        // Two comics sent, two stored; each is reloaded by the id the desktop gave it (9001,
        // 9002).
        assertEquals(2, TestAppStore.count());
        Comic first = TestAppStore.reload(9001);
        assertEquals("Chapter One", first.getTitle());
        assertEquals("Saga", first.getSeriesString());
        assertEquals("Image", first.getPublisherString());
        assertEquals("2", TestAppStore.reload(9002).getIssueNumber());
        screen.pause().stop().destroy();
    }

    @Test
    public void collectionSentByTheWindowsDesktopIsImported() throws Exception {
        int port = freePort();
        ActivityController<DesktopImportActivityComics> screen = openImportScreen(port);

        // the Windows desktop ends its upload line with CR LF and sends a LF after the zip
        byte[] zip = new DesktopProgram().add(new DesktopProgram.Comic(9001, "Saga", "1", "Chapter One", "Image")).exportZip();
        // BigInteger with signum 1 reads the 16 digest bytes as a non-negative number, and %032x
        // pads with leading zeros so a digest starting with zero bytes still yields 32 hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        ByteArrayOutputStream upload = new ByteArrayOutputStream();
        // For a 1234-byte zip the line reads "UPLOAD 1234 " followed by the 32 hex digits and CR
        // LF.
        upload.write(("UPLOAD " + zip.length + " " + md5 + "\r\n").getBytes(StandardCharsets.US_ASCII));
        upload.write(zip);
        upload.write('\n');
        CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                InputStream in = socket.getInputStream();
                // Skips the greeting by reading exactly as many bytes as "Welcome" has (7);
                // readNBytes blocks until they arrive or the stream ends.
                in.readNBytes("Welcome".length());
                socket.getOutputStream().write(upload.toByteArray());
                // Two bytes are expected, "ok"; if the server closes first, fewer come back and
                // the comparison fails.
                return new String(in.readNBytes(2), StandardCharsets.US_ASCII);
            } catch (Exception e) {
                return e.toString();
            }
        });
        waitFor("the import's end", DesktopImportTest::successShown);
        assertEquals("ok", answer.get());
        assertEquals("Successfully imported", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Chapter One", TestAppStore.reload(9001).getTitle());
        screen.pause().stop().destroy();
    }

    /**
     * Port 0 lets the system choose a free port; the socket closes on leaving the try, releasing
     * the port for the import services.
     */
    private static int freePort() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** Opens the import screen from the drawer on Wi-Fi, its services listening on the port. */
    private ActivityController<DesktopImportActivityComics> openImportScreen(int port) throws Exception {
        // Robolectric's connectivity shadow is told Wi-Fi is connected, so the import screen sees
        // a network.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the services the import screen binds (Robolectric binds only services handed to it);
        // the desktop finds the phone's port through Bonjour, here it is told
        Intent withPort = new Intent().putExtra("port", port);
        // as on a device, unbinding does not call onServiceDisconnected
        Shadows.shadowOf(app()).setUnbindServiceCallsOnServiceDisconnected(false);
        bindable(ImportService.class, withPort);
        bindable(ConnectivityMonitorService.class, withPort);
        bindable(BonjourService.class, withPort);
        bindable(UploadService.class, withPort);

        // Starts the main screen, taps its drawer entry, and starts the import activity from the
        // intent that tap produced.
        return AccountTestSupport.start(DesktopImportActivityComics.class,
                AccountTestSupport.tapDrawerEntry(AccountTestSupport.startMain(), "Import from Desktop"));
    }

    /**
     * True once the latest dialog has a title beginning with "Success" or "Import failed"; false
     * while no dialog or an untitled one is shown.
     */
    private static boolean successShown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && Shadows.shadowOf(d).getTitle() != null
                && (Shadows.shadowOf(d).getTitle().toString().startsWith("Success")
                || Shadows.shadowOf(d).getTitle().toString().startsWith("Import failed"));
    }
}
