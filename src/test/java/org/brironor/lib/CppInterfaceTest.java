package org.brironor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each job run from the app's start, as Robolectric creates it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class CppInterfaceTest {

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
				.collect(Collectors.toList());
	}

	@Test
	public void start() {
		Robolectric.buildActivity(CppInterface.class).setup();
		assertEquals(0, MyApplication.cardId);
		assertEquals(List.of("setDebugMode true", "init", "onResume"), logs("UMGameAgent"));
		assertEquals(List.of("updateOnlineConfig"), logs("MobclickAgent"));
		assertEquals(List.of("init"), logs("StatSdk"));
		assertTrue(logs("test").get(1).contains("device_id"));
		assertEquals(List.of("initializeApp"), logs("GameInterface"));
	}
}
