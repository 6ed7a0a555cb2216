/*
 * Robolectric shadows that take the place of JavaInterface's native GameContinue and intercept the
 * purchase calls of the three billing classes. With answer null, each billing shadow forwards to
 * the class's own method through a @Direct reflector, which skips the shadow so it cannot recurse.
 * Otherwise it reports answer as the purchase's result. The answers are static, so
 * CppInterfaceTest.reset() clears them.
 */
package org.brironor.lib;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The game's C++ side, and the billing SDKs answering as a test sets them: answer 1 paid, 3
 * cancelled, null as the stand-in answers (unpaid).
 */
public class TestShadows {

	/** Records each GameContinue as "payPoint isSuccess isMall". */
	@Implements(JavaInterface.class)
	public static class GameSide {
		/**
		 * Shared by every test and cleared in CppInterfaceTest.reset().
		 */
		static final List<String> results = new ArrayList<>();

		@Implementation
		protected static void GameContinue(int payPoint, boolean isSuccess, boolean isMall) {
			results.add(payPoint + " " + isSuccess + " " + isMall);
		}
	}

	@Implements(GameInterface.class)
	public static class ChinaMobile {
		static Integer answer;

		@Implementation
		protected static void doBilling(Context context, boolean useSms, boolean isRepeated,
				String billingIndex, String cpParam, GameInterface.IPayCallback callback) {
			// The real doBilling still logs and calls back with state 2; the wrapped callback
			// replaces only the state with answer and keeps the index and result.
			reflector(Stub.class).doBilling(context, useSms, isRepeated, billingIndex, cpParam,
					answer == null ? callback : (state, index, result) -> callback.onResult(answer, index, result));
		}

		@ForType(GameInterface.class)
		interface Stub {
			@Static @Direct
			void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
					String cpParam, GameInterface.IPayCallback callback);
		}
	}

	@Implements(EgamePay.class)
	public static class ChinaTelecom {
		static Integer answer;

		@Implementation
		protected static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
			// Only a null answer reaches the real pay and its "pay" log; 1 calls paySuccess and
			// any other value calls payCancel, with no log.
			if (answer == null) {
				reflector(Stub.class).pay(activity, params, listener);
			} else if (answer == 1) {
				listener.paySuccess(params);
			} else {
				listener.payCancel(params);
			}
		}

		@ForType(EgamePay.class)
		interface Stub {
			@Static @Direct
			void pay(Activity activity, Map<String, String> params, EgamePayListener listener);
		}
	}

	@Implements(Utils.class)
	public static class ChinaUnicom {
		static Integer answer;
		/**
		 * The Utils instance whose pay was called; pay is an instance method, so the reflector
		 * needs it.
		 */
		@RealObject Utils real;

		@Implementation
		protected void pay(Context context, String code, Utils.UnipayPayResultListener listener) {
			// The real pay still logs "pay " and the code, then reports result 2, which the
			// wrapped listener replaces with answer.
			reflector(Stub.class, real).pay(context, code, answer == null ? listener
					: (orderId, result, type, msg) -> listener.PayResult(orderId, answer, type, msg));
		}

		@ForType(Utils.class)
		interface Stub {
			@Direct
			void pay(Context context, String code, Utils.UnipayPayResultListener listener);
		}
	}
}
