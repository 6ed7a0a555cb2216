/*
 * Drives CppInterface under Robolectric and checks each outcome through ShadowLog, reading every
 * SDK's calls under its log tag and the game's purchase results from TestShadows.GameSide. start
 * picks the SIM operator by setting the IMSI and rerunning the application's onCreate before the
 * activity is built, and the assertions show the chosen operator in MyApplication.cardId.
 * Purchases are answered by the billing shadows in TestShadows, whose static answers reset()
 * clears before each test.
 */
package org.brironor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

/** Each job run from the app's start, as Robolectric creates it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class CppInterfaceTest {

	/**
	 * IMSInfo.getOperID maps the 46001 prefix to 2 and the 46003 prefix to 4.
	 */
	private static final String CHINA_UNICOM = "460010123456789";
	private static final String CHINA_TELECOM = "460030123456789";

	@Before
	public void reset() {
		// These lists and answers are static, so without clearing them one test's results and
		// answers would leak into the next.
		TestShadows.GameSide.results.clear();
		TestShadows.ChinaMobile.answer = null;
		TestShadows.ChinaTelecom.answer = null;
		TestShadows.ChinaUnicom.answer = null;
	}

	/** Starts CppInterface, after the app has read the SIM imsi (null: none). */
	private static ActivityController<CppInterface> start(String imsi) {
		// With null, no subscriber id is set and onCreate is not rerun; the start test then
		// expects cardId 0.
		if (imsi != null) {
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
					.setSubscriberId(imsi);
			// onCreate runs again so that the application reads the IMSI just set; the cardId
			// assertions after start depend on this.
			RuntimeEnvironment.getApplication().onCreate();
		}
		// setup() takes the activity through create, start and resume, which is why UMGameAgent
		// logs onResume.
		return Robolectric.buildActivity(CppInterface.class).setup();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
				.collect(Collectors.toList());
	}

	private static String last(List<String> list) {
		// Throws on an empty list, so a call that never happened ends the test with an exception
		// rather than a failed assertion.
		return list.get(list.size() - 1);
	}

	/** What the game and the statistics were told of the last purchase. */
	private static void assertResult(String game, String event, String status) {
		// GameSide records "payPoint isSuccess isMall", for example "0 false true" for an unpaid
		// mall purchase of item 0.
		assertEquals(game, last(TestShadows.GameSide.results));
		// MobclickAgent logs the event id, a space, then the parameter map.
		assertTrue(last(logs("MobclickAgent")).startsWith("onEvent " + event + " "));
		// StatSdk's submitPay logs the status as its last field: 1 paid, 2 cancelled, 3 failed,
		// per these tests.
		assertTrue(last(logs("StatSdk")).endsWith(" " + status));
	}

	/** Buys item 0 in the mall, answered unpaid by the billing stand-in that logs as sdk. */
	private static void assertUnpaid(String sdk, String billing, String payChannel) {
		// The billing classes under stubs log the call and report failure at once.
		assertEquals(0, CppInterface.Pay(0, true, 3));
		assertEquals(billing, last(logs(sdk)));
		assertResult("0 false true", "pay_fail", "3");
		String event = last(logs("MobclickAgent"));
		// price=1500 here matches UMGameAgent.pay's 15.0 for item 0 in the Unicom and Telecom
		// tests, one hundredth of the event's value.
		for (String param : new String[] { "productId=0", "product=超值金币包", "price=1500",
				"channel=1001", "pay_channel=" + payChannel }) {
			assertTrue(event, event.contains(param));
		}
	}

	@Test
	public void start() {
		start(null);
		assertEquals(0, MyApplication.cardId);
		// Even with no SIM, China Mobile's initializeApp is logged, so operator 0 is set up like
		// China Mobile.
		assertEquals(List.of("setDebugMode true", "init", "onResume"), logs("UMGameAgent"));
		assertEquals(List.of("updateOnlineConfig"), logs("MobclickAgent"));
		assertEquals(List.of("init"), logs("StatSdk"));
		assertTrue(last(logs("test")).contains("device_id"));
		assertEquals(List.of("initializeApp"), logs("GameInterface"));
		// Without the phone-state permission neither the IMSI nor the device info can be read:
		// the start still runs, and logs a message, as Android's Log takes no null.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setReadPhoneStatePermission(false);
		// getSubscriberId now throws SecurityException, which IMSInfo turns into a null IMSI,
		// giving cardId 0.
		start(CHINA_UNICOM);
		assertEquals(0, MyApplication.cardId);
		// The device info comes back null, and the message logged is the string "null".
		assertEquals("null", last(logs("test")));
	}

	@Test
	public void startInitialisesTheSimOperatorsBilling() {
		// Logs are not cleared between these starts, so each operator's init appearing exactly
		// once shows that each start sets up one operator only.
		start(CHINA_UNICOM);
		assertEquals(2, MyApplication.cardId);
		assertEquals(List.of("initPayContext"), logs("Utils"));
		start(CHINA_TELECOM);
		assertEquals(4, MyApplication.cardId);
		assertEquals(List.of("init"), logs("EgamePay"));
		// Neither the Unicom start nor the Telecom start initialised China Mobile's billing.
		assertEquals(List.of(), logs("GameInterface"));
		start("460000123456789");
		assertEquals(1, MyApplication.cardId);
		assertEquals(List.of("initializeApp"), logs("GameInterface"));
	}

	@Test
	public void resumeAndPauseReachUMGameAgent() {
		start(null).pause();
		// Indices 2 and 3 skip the setDebugMode and init entries logged at start.
		assertEquals(List.of("onResume", "onPause"), logs("UMGameAgent").subList(2, 4));
	}

	@Test
	public void deviceIdFallsBackToTheMacAddress() throws Exception {
		CppInterface activity = start(null).get();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
		shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		// With no device id readable, device_id falls back to the Wi-Fi MAC address; after
		// setDeviceId below, the device id is used instead.
		JSONObject info = new JSONObject(CppInterface.getDeviceInfo(activity));
		assertEquals("00:11:22:33:44:55", info.getString("mac"));
		assertEquals("00:11:22:33:44:55", info.getString("device_id"));
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("867530912345678");
		info = new JSONObject(CppInterface.getDeviceInfo(activity));
		assertEquals("867530912345678", info.getString("device_id"));
	}

	@Test
	public void channelIsTheManifestsValue() {
		start(null);
		assertEquals("1001", CppInterface.getChannel());
	}

	@Test
	public void payOnChinaMobile() {
		start(null);
		// Item 0 is billed with code 016 on China Mobile and China Unicom and with toolsAlias
		// TOOL16 on China Telecom; pay_channel is 5, 6 and 7 for the three operators.
		assertUnpaid("GameInterface", "doBilling 016", "5");
		// Entry 0 is updateOnlineConfig, so a pay_click event comes before the result; 17 is the
		// length of "onEvent " (8) plus "pay_click" (9).
		assertEquals("onEvent pay_click", logs("MobclickAgent").get(1).substring(0, 17));
		TestShadows.ChinaMobile.answer = 1;
		CppInterface.Pay(12, false, 3);
		assertResult("12 true false", "pay_success", "1");
		// Fields are money, item, number, price and source: item 12 costs 0.1 and source is China
		// Mobile's pay_channel 5.
		assertEquals("pay 0.1 item_12 1 1.0 5", last(logs("UMGameAgent")));
		TestShadows.ChinaMobile.answer = 3;
		CppInterface.Pay(1, true, 3);
		assertResult("1 false true", "pay_cancel", "2");
	}

	@Test
	public void payOnChinaUnicom() {
		start(CHINA_UNICOM);
		assertUnpaid("Utils", "pay 016", "6");
		TestShadows.ChinaUnicom.answer = 1;
		CppInterface.Pay(0, false, 3);
		assertResult("0 true false", "pay_success", "1");
		assertEquals("pay 15.0 item_0 1 1.0 6", last(logs("UMGameAgent")));
	}

	@Test
	public void payOnChinaTelecom() {
		start(CHINA_TELECOM);
		assertUnpaid("EgamePay", "pay {toolsAlias=TOOL16}", "7");
		TestShadows.ChinaTelecom.answer = 1;
		CppInterface.Pay(0, false, 3);
		assertResult("0 true false", "pay_success", "1");
		assertEquals("pay 15.0 item_0 1 1.0 7", last(logs("UMGameAgent")));
		TestShadows.ChinaTelecom.answer = 3;
		CppInterface.Pay(0, true, 3);
		assertResult("0 false true", "pay_cancel", "2");
	}

	@Test
	public void levelStatesStartFinishAndFail() {
		start(null);
		// Clears the start's entries so that the lists hold only the calls below.
		ShadowLog.clear();
		// Four states give three entries per SDK, so one of them reaches neither SDK; by order,
		// StatSdk statuses 0, 1 and -1 go with start, finish and fail.
		for (int state = 0; state <= 3; state++) {
			CppInterface.submitLevel(2, 5, state);
		}
		assertEquals(List.of("startLevel level_2_5", "finishLevel level_2_5", "failLevel level_2_5"),
				logs("UMGameAgent"));
		// UMGameAgent gets "level_2_5", whereas StatSdk gets 2 as its own argument and "level_5".
		assertEquals(List.of("submitLevel 2 level_5 0", "submitLevel 2 level_5 1",
				"submitLevel 2 level_5 -1"), logs("StatSdk"));
	}

	@Test
	public void propsCountOneUse() {
		start(null);
		ShadowLog.clear();
		CppInterface.submitProps(7, 2, 5, 1);
		assertEquals(List.of("use item_7 1 1.0"), logs("UMGameAgent"));
		// The first argument, 7, is the props id that both SDKs receive.
		assertEquals(List.of("submitProps 2 5 7 propsId_7"), logs("StatSdk"));
	}

	@Test
	public void maxLevelIsLogged() {
		start(null);
		CppInterface.MaxLevel(9);
		assertEquals(List.of("9"), logs(">>>>>>>>>>>>>Maxlevel"));
	}

	@Test
	public void exitAsksFirst() {
		start(null);
		ShadowLog.clear();
		// ExitGame only opens a confirmation dialog and returns false.
		assertFalse(CppInterface.ExitGame());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs whatever the click posted to the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), logs("StatSdk"));
		// Cancelling closes no statistics and leaves the process alive.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		CppInterface.ExitGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("close"), logs("StatSdk"));
		assertEquals(List.of("end"), logs("Cocos2dxHelper"));
		// Confirming closes StatSdk, ends the engine and kills the process, which ShadowProcess
		// records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
