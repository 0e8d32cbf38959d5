/*
 * Robolectric tests that push a GCM broadcast through GCMBroRec into GCMIntSer and check the
 * notification it posts for each message type. A local HTTP server serves one PNG for the image
 * URLs in the pushes. push() delivers the broadcast on the main looper, takes the service intent
 * the receiver started, and runs GCMIntSer's handler on the test thread. It then checks that the
 * wake lock was let go and idles the looper again so posted results land. The tests cover text,
 * picture and app-launch pushes, and pushes that must post nothing.
 */
package alrivex.taixiu.xocdia.nohu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import javax.imageio.ImageIO;
import lannedor.nativ3.PluginActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	HttpServer server;
	String base;

	@Before
	public void serveImages() throws Exception {
		// A blank 64x32 image is encoded to PNG bytes once, and every request to /img is answered
		// with those bytes.
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// Port 0 lets the system pick a free port, which is read back into base below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only paths under /img are served; base + "missing" matches no context, so that download
		// fails.
		server.createContext("/img", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				png.writeTo(out);
			}
		});
		server.start();
		// base ends in a slash, so tests append "img" or "missing" directly.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// RPNotification's download runs at once; its result is posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Sends the GCM broadcast and runs the service that GCMBroRec starts for it. */
	void push(String... extras) {
		// Extras come as key, value pairs; an odd count throws at extras[i + 1].
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2) {
			gcm.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(gcm);
		// The broadcast is queued on the main looper; idling runs GCMBroRec.onReceive.
		shadowOf(Looper.getMainLooper()).idle();
		// startWakefulService is recorded rather than run, so the started intent is fetched and
		// checked to target GCMIntSer.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntSer.class.getName(), started.getComponent().getClassName());
		// setupService runs onCreate, then the handler runs on this thread, so all of its work is
		// done when the call returns.
		Robolectric.setupService(GCMIntSer.class).onHandleIntent(started);
		// The lock taken by startWakefulService must already be released, which requires the
		// service to complete the wakeful intent.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Delivers anything posted back to the main looper, such as the image download result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String tapTarget(Notification n) {
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		return tap.getAction() + " " + (tap.getComponent() != null ? tap.getComponent().getClassName() : tap.getDataString());
	}

	@Test
	public void textPushShowsBundledIconAndOpensAdUrl() {
		push("type", "1", "title", "T1", "content", "C1", "ticker", "K1", "adUrl", "https://ad.example/1");
		Notification n = shadowOf(nm).getNotification(GCMIntSer.NOTIFICATION_ID);
		assertEquals("T1", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("C1", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("K1", n.tickerText);
		// No icon URL is given, so the large icon must come from the app itself.
		assertNotNull(n.getLargeIcon());
		assertEquals(Intent.ACTION_VIEW + " https://ad.example/1", tapTarget(n));
	}

	@Test
	public void picturePushDownloadsImagesOrFallsBackToText() {
		push("type", "2", "title", "T2", "content", "C2", "ticker", "K2", "adUrl", "https://ad.example/2",
				"bigIconUrl", base + "img", "bigImageUrl", base + "img");
		// Picture and launch pushes are looked up with an empty tag and id 0, unlike the text
		// push.
		Notification n = shadowOf(nm).getNotification("", 0);
		// A picture in the extras means the big-picture style was used with the downloaded image.
		assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
		assertEquals("T2", n.extras.getString(Notification.EXTRA_TITLE_BIG));
		assertNotNull(n.getLargeIcon());
		assertEquals(Intent.ACTION_VIEW + " https://ad.example/2", tapTarget(n));

		// Same push, but the big image URL fails, so the notification replaces the first one with
		// plain text: no picture, ticker and content kept.
		push("type", "2", "title", "T2", "content", "C2", "ticker", "K2", "adUrl", "https://ad.example/2",
				"bigIconUrl", base + "img", "bigImageUrl", base + "missing");
		n = shadowOf(nm).getNotification("", 0);
		assertNull(n.extras.get(Notification.EXTRA_PICTURE));
		assertEquals("K2", n.tickerText);
		assertEquals("C2", n.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void launchPushOpensTheInstalledApp() {
		// The package named is this app, so it is installed and the tap launches its main
		// activity.
		push("type", "3", "title", "T3", "content", "C3", "packageName", app.getPackageName(),
				"bigIconUrl", base + "img");
		Notification n = shadowOf(nm).getNotification("", 0);
		assertEquals("T3", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(Intent.ACTION_MAIN + " " + PluginActivity.class.getName(), tapTarget(n));
	}

	@Test
	public void ignoredPushesPostNothing() {
		// Message types other than a plain message are dropped even with a valid payload.
		push("message_type", "deleted_messages", "type", "1", "adUrl", "https://ad.example");
		push("message_type", "send_error", "type", "1", "adUrl", "https://ad.example");
		// An unknown type and a missing type are both ignored.
		push("type", "9", "adUrl", "https://ad.example");
		push("adUrl", "https://ad.example");
		// A picture push with no adUrl, content or icon URL, and a launch push for a package that
		// is not installed.
		push("type", "2", "title", "T", "bigImageUrl", base + "img");
		push("type", "3", "packageName", "no.such.app", "bigIconUrl", base + "img");
		// One check after all six pushes; push() still asserts that the service ran for each.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}
}
