package org.brironor.lib;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM's operator, read from the IMSI's network code.
 */
public class IMSInfo {

	private final String imsi;

	private IMSInfo(String imsi) {
		this.imsi = imsi;
	}

	public static IMSInfo getIMSInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return new IMSInfo(tm.getSubscriberId());
		} catch (SecurityException e) {
			// No phone-state permission: the IMSI is unknown, as with no SIM.
			return new IMSInfo(null);
		}
	}

	/**
	 * 2 China Unicom, 4 China Telecom, 1 China Mobile, 0 with no SIM or another operator.
	 */
	public int getOperID() {
		if (imsi == null) {
			return 0;
		}
		if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
			return 2;
		}
		if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
			return 4;
		}
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			return 1;
		}
		return 0;
	}
}
