/*
 * Drives the image viewer activity through AppDriver with three kinds of intent, and checks either
 * the bitmap it shows or that it closes. The show helper opens an intent, waits, and pulls the
 * bitmap out of the iv_value ImageView. The first test writes an 8x6 red PNG into a temporary
 * directory named by the standin.storage property. It then asks for the picture by storage path,
 * for a missing path (the placeholder is expected), and by a loopback HTTP address with
 * NOT_FIREBASE_STORAGE set. The second test opens the viewer with no extras and expects it gone,
 * with an error toast.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import it.melvevex.miguelxlibrary.view.firebaseui.FirebaseStorageImageActivity;

/** The image viewer, started by a caller's intent: a storage path, a plain address, or nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so the two tests never share this
     * driver.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Waits a second so asynchronous loading can finish. The cast chain requires the ImageView to
     * hold a BitmapDrawable; any other drawable type throws ClassCastException here.
     */
    private Bitmap show(Intent intent) {
        app.open(intent);
        app.waitFor(1000);
        return ((BitmapDrawable) ((ImageView) app.current().findViewById(R.id.iv_value)).getDrawable()).getBitmap();
    }

    @Test
    public void showsThePictureOfAStoragePathOrOfAnAddressAndThePlaceholderForAMissingOne() throws Exception {
        File storage = Files.createTempDirectory("storage").toFile();
        new File(storage, "sites").mkdir();
        File picture = new File(storage, "sites/photo.png");
        Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property is set before any viewer opens. The storage-path assertions expect the
        // relative path sites/photo.png to resolve to the red PNG written under this directory.
        System.setProperty("standin.storage", storage.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirebaseStorageImageActivity.class);

        // Pixel (50, 50) lies outside the 8x6 source, where getPixel would throw. The assertion
        // therefore relies on the shown bitmap being scaled up to at least 51 pixels each way.
        assertEquals(Color.RED, show(new Intent(intent).putExtra("IMAGE_URL", "sites/photo.png")).getPixel(50, 50));
        Bitmap placeholder = ((BitmapDrawable) ContextCompat.getDrawable(app.current(), R.drawable.photo_placeholder)).getBitmap();
        assertTrue(placeholder.sameAs(show(new Intent(intent).putExtra("IMAGE_URL", "sites/missing.png"))));

        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the address is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = Files.readAllBytes(picture.toPath());
        server.createContext("/photo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/photo.png";
            assertEquals(Color.RED, show(new Intent(intent).putExtra("IMAGE_URL", address).putExtra("NOT_FIREBASE_STORAGE", true)).getPixel(50, 50));
        } finally {
            // Stops at once with no grace period, and also when the assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void closesWithTheErrorToastWithoutAnImage() {
        app.open(new Intent(RuntimeEnvironment.getApplication(), FirebaseStorageImageActivity.class));
        // A null current activity is how the test sees that the viewer finished during open when
        // no IMAGE_URL was given.
        assertNull(app.current());
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
    }
}
