/*
 * Connects the game engine to carrier billing and analytics, choosing one of three billing SDKs by
 * MyApplication.cardId. The static methods have no instance of their own and use mInstance, which
 * onCreate sets. Pay stores the chosen item in the static payPoint and isMall and starts the SDK
 * payment on the UI thread. It returns the outcome through JavaInterface.GameContinue on the GL
 * thread. Every event method builds its parameters from payPoint, so Pay must set it before any
 * result is reported.
 */
package org.brironor.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.app.AlertDialog;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.fy.stat.StatSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class CppInterface  extends  Cocos2dxActivity {

	public static boolean isMall = false;
	static int payPoint;

	private static boolean isFree = false;

	/**
	 * Indexed by payPoint together with payCode and payProduct; each of the three holds 15
	 * entries, so pointId must be 0 to 14 or the lookups throw ArrayIndexOutOfBoundsException.
	 */
	public static final int payMoney[] = { 1500, 1500, 2800, 2800, 200, 2800,
			1500, 2000, 1000, 1000, 1000, 600, 10, 100, 1500 };
	/**
	 * The code sent to the SDK is the entry plus one: item 0 has 15, so it is sent as "016", or as
	 * "TOOL16" in the cardId 4 path.
	 */
	public static final int payCode[] = { 15, 16, 17, 18, 14, 19, 20, 21, 22,
			23, 10, 11, 9, 13, 12 };
	public static final String payProduct[] = { "超值金币包", "超值道具包", "热卖大礼包",
			"终极大礼包", "体力值", "欢乐砸蛋", "新手礼包", "至尊大礼包", "豪华道具礼包",
			"顶级道具包", "体力礼包", "跳过本关", "体验礼包", "特惠礼包", "无限体力" };
	public static final String payDesc[] = { "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "" };

	/**
	 * Every static method that touches it throws NullPointerException if called before onCreate
	 * has run.
	 */
	static CppInterface mInstance = null;

	/**
	 * Returns JSON text holding the Wi-Fi MAC and a device_id. Any exception along the way makes
	 * the result null.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// The fallback order is: telephony device id, then the MAC, then
			// Settings.Secure.ANDROID_ID if both are empty.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;

		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(this);
		MobclickAgent.updateOnlineConfig(this);
		StatSdk.getInstance().init(this);
		// String.valueOf logs "null" instead of failing when getDeviceInfo returned null.
		Log.d("test",String.valueOf(getDeviceInfo(mInstance)));

		//计费初始化
		switch (MyApplication.cardId) {
		// MyApplication.onCreate runs before this activity, so cardId is already set here. The
		// value must match the switch in Pay, or the SDK that gets initialised and the SDK that
		// gets called will differ.
		case 2:
			Utils.getInstances().initPayContext(this,
					new Utils.UnipayPayResultListener() {

						// Results passed to this listener are ignored; each payment reports
						// through the listener created in Pay.
						@Override
						public void PayResult(String orderId, int returnCode,
								int arg2, String msg) {
						}
					});
			break;
		case 4:
			EgamePay.init(this);
			break;
		default:
			GameInterface.initializeApp(this);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}

	public static String JSONToString(String jsonString, String strName) {
		return "";
	}

	public static void InitLabelText(String httpRet) {
	}

	public static void ShowToast(String str) {
	}
	
	public static void SetMonitorNote(boolean isMonitorNote){
		
	}
	
	/**
	 * Reads the UMENG_CHANNEL meta-data as a string number. It returns "0" if the meta-data is
	 * missing or cannot be read, and "-1" if the stored text cannot be parsed.
	 */
	public static String getChannel() {
		int channelId = 0;
		try {
			ApplicationInfo appInfo = mInstance.getPackageManager()
					.getApplicationInfo(mInstance.getPackageName(), PackageManager.GET_META_DATA);

			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				// Bundle.getInt gives 0 when the value was stored as a string, which sends control
				// to the string parse below.
				channelId = bundle.getInt("UMENG_CHANNEL");
				if (channelId <= 0) {
					String channel = bundle.getString("UMENG_CHANNEL");
					try {
						channelId = Integer.parseInt(channel.trim());

					} catch (Exception e) {
						e.printStackTrace();
						// A non-numeric string, or a null one that throws on trim, ends up here
						// and gives -1.
						channelId = -1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return String.valueOf(channelId);
	}

	// 付费点击统计
	public static void pay_click_event() {
		String event_id = "pay_click";

		HashMap<String, String> event_map = getEventParams();
		MobclickAgent.onEvent(mInstance, event_id, event_map);

	}

	/**
	 * Builds the parameter map shared by the click, success, fail and cancel events, all derived
	 * from the current payPoint. For example, item 4 gives productId "4", price "200" and its
	 * product name.
	 */
	public static HashMap<String, String> getEventParams() {
		HashMap<String, String> keyMap = new HashMap<String, String>();
		keyMap.put("productId", String.valueOf(payPoint));
		keyMap.put("product", payProduct[payPoint]);
		keyMap.put("price", String.valueOf(payMoney[payPoint]));
		keyMap.put("channel", getChannel());
		// These pay_channel values are the same numbers pay_success_event passes to
		// UMGameAgent.pay, so both reports name the same SDK.
		switch (MyApplication.cardId) {
		case 2:
			keyMap.put("pay_channel", "6");
			break;
		case 4:
			keyMap.put("pay_channel", "7");
			break;
		default:
			keyMap.put("pay_channel", "5");
			break;
		}
		return keyMap;
	}

	// 付费成功统计
	public static void pay_success_event() {
		String event_id = "pay_success";
		int channel = 0;
		switch (MyApplication.cardId) {
		case 2:
			channel = 6;
			break;
		case 4:
			channel = 7;
			break;
		default:
			channel = 5;
			break;
		}
		// Dividing by 100.0 turns 1500 into 15.0. The item id is reported as "item_" plus the
		// index, for example "item_0".
		UMGameAgent.pay(payMoney[payPoint]/100.0,
				"item_" + payPoint, 1, 1, channel); // 手游友盟统计
		HashMap<String, String> event_map = getEventParams();
		MobclickAgent.onEvent(mInstance, event_id, event_map);
	}

	// 付费失败统计
	public static void pay_fail_event() {
		String event_id = "pay_fail";

		HashMap<String, String> event_map = getEventParams();
		MobclickAgent.onEvent(mInstance, event_id, event_map);

	}

	// 付费取消统计
	public static void pay_cancel_event() {
		String event_id = "pay_cancel";

		HashMap<String, String> event_map = getEventParams();
		MobclickAgent.onEvent(mInstance, event_id, event_map);

	}

	/**
	 * Returns 0 at once. The real outcome arrives later through JavaInterface.GameContinue, whose
	 * second argument is true only on success.
	 */
	public static int Pay(final int pointId, final boolean ismall,final int levelNum) {
		Log.d("test", "pay "+pointId+">>>LevelNum:"+levelNum);
		// Stored in statics because the SDK callbacks read payPoint and isMall when they fire, so
		// a second Pay before the first result arrives changes what is reported.
		payPoint = pointId;
		CppInterface.isMall = ismall;

		// While isFree holds, the item is granted at once with no SDK call and no statistics.
		if (isFree) {
			JavaInterface.GameContinue(payPoint, true, isMall);
		} else {
			pay_click_event();
			// The final StatSdk argument encodes the stage: "0" on click, then "1" success, "2"
			// cancel or "3" fail from the callbacks.
			StatSdk.getInstance().submitPay(mInstance, payMoney[pointId],
					payProduct[payPoint], "0", "levle_" + levelNum, "0");
			// The SDK payment calls are made from the UI thread; their results are then moved onto
			// the GL thread with queueEvent, so GameContinue runs on the engine's own thread.
			mInstance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (MyApplication.cardId) {
					case 2:
						Utils.getInstances().pay(mInstance,
								String.format("%03d", payCode[payPoint] + 1),
								new Utils.UnipayPayResultListener() {

									@Override
									public void PayResult(String orderId,
											final int result, int arg2,
											String msg) {
										Cocos2dxGLSurfaceView.getInstance()
												.queueEvent(new Runnable() {

													@Override
													public void run() {
														// This SDK path treats result 1 as success and every
														// other value as failure; it never reports a cancel.
														if (result == 1) {
															pay_success_event();
															StatSdk.getInstance()
															.submitPay(mInstance, payMoney[payPoint],
																	payProduct[payPoint], "0", "levle_" + levelNum, "1");
															JavaInterface
																	.GameContinue(
																			payPoint,
																			true,
																			isMall);
														} else {
															pay_fail_event();
															StatSdk.getInstance()
															.submitPay(mInstance, payMoney[payPoint],
																	payProduct[payPoint], "0", "levle_" + levelNum, "3");
															JavaInterface
																	.GameContinue(
																			payPoint,
																			false,
																			isMall);

														}
													}
												});
									}
								});
						break;
					case 4:
						// The IMSI, timestamp and userId built here are not passed to EgamePay;
						// only paramsMap goes to the SDK.
						TelephonyManager tm = (TelephonyManager) mInstance
								.getSystemService(Context.TELEPHONY_SERVICE);
						String imsi = tm.getSubscriberId();
						String timeStamp = new SimpleDateFormat(
								"yyyyMMddhhmmss").format(new Date(System
								.currentTimeMillis()));
						String userId = String.format("%sa%d", imsi,
								payMoney[payPoint] / 100);
						final HashMap<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("toolsAlias",
								String.format("TOOL%d", payCode[payPoint] + 1)); // 道具别名

						System.out.println("pay " + paramsMap.toString());
						EgamePay.pay(mInstance, paramsMap,
								new EgamePayListener() {

									@Override
									public void paySuccess(
											Map<String, String> arg0) {
										System.out.println("pay success");
										pay_success_event();
										StatSdk.getInstance()
										.submitPay(mInstance, payMoney[payPoint],
												payProduct[payPoint], "0", "levle_" + levelNum, "1");
										Cocos2dxGLSurfaceView.getInstance()
												.queueEvent(new Runnable() {

													@Override
													public void run() {
														JavaInterface
																.GameContinue(
																		payPoint,
																		true,
																		isMall);
													}
												});

									}

									@Override
									public void payFailed(
											Map<String, String> arg0, int code) {
										System.out.println("pay failed "
												+ code);
										pay_fail_event();
										StatSdk.getInstance()
										.submitPay(mInstance, payMoney[payPoint],
												payProduct[payPoint], "0", "levle_" + levelNum, "3");
										Cocos2dxGLSurfaceView.getInstance()
												.queueEvent(new Runnable() {

													@Override
													public void run() {
														JavaInterface
																.GameContinue(
																		payPoint,
																		false,
																		isMall);
													}
												});

									}

									@Override
									public void payCancel(
											Map<String, String> arg0) {
										System.out.println("pay failed cancel");
										pay_cancel_event();
										StatSdk.getInstance()
										.submitPay(mInstance, payMoney[payPoint],
												payProduct[payPoint], "0", "levle_" + levelNum, "2");
										Cocos2dxGLSurfaceView.getInstance()
												.queueEvent(new Runnable() {

													@Override
													public void run() {
														JavaInterface
																.GameContinue(
																		payPoint,
																		false,
																		isMall);
													}
												});

									}
								});
						break;
					default:
						// Here state 1 is success, 3 is cancel, and any other state is failure.
						// The log line calls arg2.toString(), so it needs a non-null arg2.
						GameInterface.doBilling(mInstance, true, true,
								String.format("%03d", payCode[payPoint] + 1),
								"", new GameInterface.IPayCallback() {

									@Override
									public void onResult(final int state,
											String arg1, Object arg2) {
										Log.d("test", "state:" + state
												+ ",arg1:" + arg1 + ",arg2:"
												+ arg2.toString());
										Cocos2dxGLSurfaceView.getInstance()
												.queueEvent(new Runnable() {

													@Override
													public void run() {
														if (state == 1) {
															pay_success_event();
															StatSdk.getInstance()
															.submitPay(mInstance, payMoney[payPoint],
																	payProduct[payPoint], "0", "levle_" + levelNum, "1");
															JavaInterface
																	.GameContinue(
																			payPoint,
																			true,
																			isMall);
														} else if (state == 3) {
															pay_cancel_event();
															StatSdk.getInstance()
															.submitPay(mInstance, payMoney[payPoint],
																	payProduct[payPoint], "0", "levle_" + levelNum, "2");
															JavaInterface
																	.GameContinue(
																			payPoint,
																			false,
																			isMall);
														} else {
															pay_fail_event();
															StatSdk.getInstance()
															.submitPay(mInstance, payMoney[payPoint],
																	payProduct[payPoint], "0", "levle_" + levelNum, "3");
															JavaInterface
																	.GameContinue(
																			payPoint,
																			false,
																			isMall);

														}
													}
												});

									}
								});
					}
				}
			});
		}
		return 0;
	}

	public static void ShowPayDialog(boolean isShow) {
	}

	public static boolean GetClarity() {
		return true;
	}

	public static void MaxLevel(int currHighLevel) {
		Log.d(">>>>>>>>>>>>>Maxlevel", String.valueOf(currHighLevel));
	}

	// 关卡统计
	public static void submitLevel(int gunshipId, int level, int state) {
		// State 0 starts a level, 1 finishes it and 2 fails it; other values only log. For
		// gunshipId 2 and level 5, UMGameAgent receives "level_2_5", while StatSdk receives "2",
		// "level_5" and "0", "1" or "-1".
		Log.d("test", "submitLevel:" + level + " state:" + state);
		if (state == 0) {
			UMGameAgent.startLevel("level_" + gunshipId + "_" + level);// 友盟关卡开始
			StatSdk.getInstance().submitLevel(mInstance, gunshipId+"", "level_" + level, "0");
		} else if (state == 1) {
			UMGameAgent.finishLevel("level_" + gunshipId + "_" + level);// 友盟关卡完成
			StatSdk.getInstance().submitLevel(mInstance, gunshipId+"", "level_" + level, "1");
		} else if (state == 2) {
			UMGameAgent.failLevel("level_" + gunshipId + "_" + level);// 友盟关卡失败
			StatSdk.getInstance().submitLevel(mInstance, gunshipId+"", "level_" + level, "-1");
		}

	}

	// 道具关卡统计
	public static void submitProps(int propsId, int gunshipId, int level,
			int state) {
		Log.d("test", "submitProps");
		// Reports a single use of item "item_<propsId>" to UMGameAgent, and the gunship, level and
		// props ids as strings to StatSdk.
		UMGameAgent.use("item_" + propsId, 1, 1);// 友盟统计方法
		StatSdk.getInstance().submitProps(mInstance, gunshipId+"", level+"", propsId+"", "propsId_" + propsId);
	}

	public static boolean ExitGame() {
		// The dialog is posted to the UI thread and this method returns false without waiting.
		// Confirming closes StatSdk, ends the engine and kills the process; "返回" only dismisses
		// the dialog.
		mInstance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new AlertDialog.Builder(mInstance).setTitle("确认退出吗？")  
                .setIcon(android.R.drawable.ic_dialog_info)  
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                    	StatSdk.getInstance().close();
                    	Cocos2dxHelper.end();
                    	Cocos2dxHelper.terminateProcess();
                        
                    }  
                })  
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {  
  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {
                    }  
                }).show();
			}
		});
		return false;
	}
}
