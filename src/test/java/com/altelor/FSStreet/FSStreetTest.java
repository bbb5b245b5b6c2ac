/*
 * Robolectric tests that drive the FSStreet activity against the pay-SDK, share-SDK and engine
 * stubs and check what reaches the game's native side, read back from the log tag cocos2dcpp. A
 * loopback HTTP server is started once and set as the JVM's HTTP proxy, so purchase statistics
 * posts land in the static requests queue, which every test shares. Entry points the game calls
 * through JNI are run by reflection, and the main looper is idled after each call so that posted
 * dialogs, toasts and callbacks are done before the asserts.
 */
package com.altelor.FSStreet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.mrng.paysdk.Platform;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FSStreetTest {

	/** What the local stand-in of the stats server received: URL, appChannel and gameId headers, form. */
	private static final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

	@BeforeClass
	public static void startStatsServer() throws Exception {
		// Port 0 lets the system pick a free port; the backlog of 0 asks for the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A proxied request carries the absolute URL in its request line, so each entry starts
			// with the full http URL, then the appChannel header, the gameId header and the raw
			// form body, separated by spaces.
			requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("appChannel") + " "
					+ exchange.getRequestHeaders().getFirst("gameId") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// The length 2 matches the two bytes of "ok" written next.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		// This proxy setting holds for the whole JVM and is never reset, so every plain-http
		// connection in any test, whatever its host, goes to this server without a DNS lookup.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static FSStreet launch() {
		// setup() runs create, start, postCreate and resume, so the activity is live and has
		// passed its view to the engine stub.
		return Robolectric.buildActivity(FSStreet.class).setup().get();
	}

	/** Calls FSStreet's private static method by name, as the game does through JNI. */
	private static void call(String name) throws Exception {
		// With no parameter types given, only a no-argument method matches, and invoke(null) works
		// only if that method is static.
		Method method = FSStreet.class.getDeclaredMethod(name);
		method.setAccessible(true);
		method.invoke(null);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The lines that the game's native library logged. */
	private static List<String> nativeLog() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp"))
			lines.add(item.msg);
		return lines;
	}

	private static long memTotal() throws Exception {
		// The first line of /proc/meminfo reads like "MemTotal: 16384256 kB"; splitting on
		// whitespace gives the kB figure at index 1, and integer division gives MiB, for example
		// 16384256 / 1024 = 16000.
		return Long.parseLong(Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1]) / 1024;
	}

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.altelor.FSStreet");
		// This checks that the manifest's launcher entry points at FSStreet before the activity is
		// built from that intent.
		assertEquals(FSStreet.class.getName(), launch.getComponent().getClassName());
		ActivityController<FSStreet> controller = Robolectric.buildActivity(FSStreet.class, launch).setup();
		FSStreet game = controller.get();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals("FSStreet", game.getTitle());
		// Running the whole lifecycle shows that no callback throws; the pay stub's lifecycle
		// hooks do nothing.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
	}

	@Test
	public void quit() throws Exception {
		launch();
		call("backClick");
		call("backClick");
		// Two presses in a row still leave only one shown dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("FSStreet", shadowOf(dialog).getTitle());
		assertEquals("您确定退出游戏？", shadowOf(dialog).getMessage());
		// After "cancel" the dialog is gone, and the next press must open a second, new dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		call("backClick");
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void buyGold() throws Exception {
		FSStreet game = launch();
		// When unpaid, the pay stub calls onBuyProductFailure synchronously inside pay().
		Platform.setPaid(false);
		FSStreet.buyGold(2, 6, 1);
		idle();
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		// A failed purchase must not reach the native side.
		assertTrue(nativeLog().isEmpty());

		Platform.setPaid(true);
		FSStreet.buyGold(2, 6, 1);
		idle();
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("buyGoldSuccess 2"), nativeLog());
		// The statistics post runs on a background thread, so poll waits up to 10 s; on a timeout
		// it gives null and the test fails with a NullPointerException.
		assertTrue(requests.poll(10, TimeUnit.SECONDS).contains("detail.goodsId=gold_2&"));

		// With no active network, the next purchase must stop at the no-network toast, with no new
		// native line.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		FSStreet.buyGold(3, 12, 1);
		idle();
		assertEquals("没有连接到网络", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("buyGoldSuccess 2"), nativeLog());
	}

	@Test
	public void purchaseStatistics() throws Exception {
		launch();
		Platform.setPaid(true);
		// Earlier tests may have left posts in the shared queue, so it is emptied before the
		// purchase under test.
		requests.clear();
		FSStreet.buyGold(3, 12, 1);
		idle();
		String request = requests.poll(10, TimeUnit.SECONDS);
		assertTrue(request, request.startsWith("http://stats.example/gmgdsmng/mobileController/buyGoodsBill.do mm 1001 "
				+ "detail.goodsId=gold_3&detail.buyWay=sms&detail.buyChannel=MM&"));
		assertTrue(request, request.endsWith("&billBuyDetail.apkId=100101"));
		// The response reaches the listener through a task posted to the main looper, so each of
		// up to 100 rounds of 50 ms (5 s in all) idles the looper to run it.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Java-PayHelper").isEmpty(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(" statistics onResponse=ok", ShadowLog.getLogsForTag("Java-PayHelper").get(0).msg);
	}

	@Test
	public void sysInfo() throws Exception {
		// The locale qualifier is the only change between the two launches; the expected lines
		// differ only in the field after "MM": 0 for zh, 1 for en.
		RuntimeEnvironment.setQualifiers("zh");
		FSStreet game = launch();
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("861000000000001");
		call("getSysInfo");
		RuntimeEnvironment.setQualifiers("en");
		launch();
		call("getSysInfo");
		assertEquals(List.of("getSysInfoSuccess 861000000000001 1.0 mm MM 0 1 " + memTotal(),
				"getSysInfoSuccess 861000000000001 1.0 mm MM 1 1 " + memTotal()), nativeLog());
	}

	@Test
	public void share() throws Exception {
		FSStreet game = launch();
		call("share");
		// With no shot.jpg in the files directory, share shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		File shotFile = new File(game.getFilesDir(), "shot.jpg");
		// A 4×4 JPEG stands for the screenshot; share must copy it byte for byte to external
		// storage before the share dialog opens.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", shotFile);
		byte[] shot = Files.readAllBytes(shotFile.toPath());
		call("share");
		assertArrayEquals(shot, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "shot.jpg").toPath()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.share), shadowOf(dialog).getTitle());
		// The stub's positive button calls onComplete, which must send shareSuccess to the native
		// side.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of("shareSuccess"), nativeLog());
	}

	@Test
	public void memory() throws Exception {
		assertEquals(memTotal(), ReadSystemMemory.getTotalMemory());
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 300 MiB given in bytes, so getAvailMemory is expected to report it in MiB.
		info.availMem = 300L * 1024 * 1024;
		shadowOf(context.getSystemService(ActivityManager.class)).setMemoryInfo(info);
		assertEquals(300, ReadSystemMemory.getAvailMemory(context));
	}
}
