/*
 * Bridges Java and the Cocos2d-x Lua layer. Most methods post a Runnable to the GL view's event
 * queue so the Lua call runs on the GL thread. The call either invokes a named global Lua function
 * with a string argument or answers a Lua callback id. The payment flow shares two static fields:
 * pay records the item id and callback id, and PaySuccess or PayFaild later answer that callback
 * and release it. So pay has to come before either result call, and only the most recent pay's
 * callback is answered this way.
 */
package org.lanrotra.bear;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Helper {

	/**
	 * Lua callback id saved by pay and used by PaySuccess and PayFaild; it stays 0 until pay runs.
	 */
	private static int LuaFunID = 0;
	/**
	 * Item id saved by pay and handed back to Lua by PaySuccess.
	 */
	private static String Itemid = "0000";

	/**
	 * Answers the saved callback with "0", then releases it, so that id is freed after this single
	 * answer.
	 */
	public static void PayFaild() {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LuaFunID, "0");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaFunID);
			}
		});
	}
	
	/**
	 * Same failure answer as PayFaild but for a callback id passed in, so it neither reads nor
	 * changes the state saved by pay.
	 */
	public static void payFailed2(final int luaFunc) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "0");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			}
		});
	}

	/**
	 * Answers the saved callback with the saved item id; after pay(ctx, "0003", 7), Lua function 7
	 * receives "0003" and is then released.
	 */
	public static void PaySuccess() {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LuaFunID,
						"" + Itemid);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaFunID);
			}
		});
	}

	/**
	 * The string is logged at error level and then passed unchanged to the global Lua function
	 * getItems.
	 */
	public static void getItems(final String items) {
		Log.e("getItems", items);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"getItems", items);
			}
		});
	}

	/**
	 * Calls the callback directly on the calling thread, without queueEvent. It passes the
	 * milliseconds since boot, sleep included, from SystemClock.elapsedRealtime, then releases the
	 * id.
	 */
	public static void getSystemRuntime(int luaFunId) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunId,
				"" + SystemClock.elapsedRealtime());
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunId);
	}

	/**
	 * Packs both ints into one comma-separated string; m=3 and n=5 send "3,5" to the global
	 * javaGameTool.
	 */
	public static void javaGameTool(int m, int n) {
		final String data = m + "," + n;
		Log.e("javaGameTool 1:", data);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"javaGameTool", data);
			}
		});
	}

	/**
	 * Stores the id and callback before handing the id to payClass, so the result methods find
	 * them set; a second pay before a result replaces the first callback id.
	 */
	public static void pay(Context context, String id, int luaFunID) {
		Log.e("pay", "id=" + id);
		Itemid = id;
		LuaFunID = luaFunID;
		payClass.getInstance().pay(id);
	}

	/**
	 * Like the setters below, this turns the int into its decimal string and queues a call to a
	 * global Lua function; this one targets setKdState, not a name matching the method.
	 */
	public static void setUseNewUI(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setKdState", "" + value);
			}
		});

	}

	public static void setEasyMode(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setEasyMode", "" + value);
			}
		});
	}

	public static void setDrop(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setDrop", "" + value);
			}
		});
	}

	public static void setPushFlag1(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setPushFlag1", "" + value);
			}
		});
	}

	public static void setPushFlag2(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setPushFlag2", "" + value);
			}
		});
	}

	public static void setPushFlag3(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setPushFlag3", "" + value);
			}
		});
	}

	public static void setMap1GiftType(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setMap1GiftType", "" + value);
			}
		});
	}

	public static void setLevelOnePushGift(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setLevelOnePushGift", "" + value);
			}
		});
	}

	public static void setShowCostTips(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setShowCostTips", "" + value);
			}
		});
	}

	public static void setUseCocosGiftWin(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setUseCocosGiftWin", "" + value);
			}
		});
	}

	/**
	 * The Lua global called here is setMsgSend, which differs from the method name.
	 */
	public static void setSendMsg(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setMsgSend", "" + value);
			}
		});
	}

	public static void setChoujiangActivityState(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setChoujiangActivityState", "" + value);
			}
		});
	}

	/**
	 * Passes the string through as is instead of converting an int.
	 */
	public static void setChoujiangActivityData(final String data) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setChoujiangActivityData", data);
			}
		});
	}

	public static void setUseExit(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setUseExit", "" + value);
			}
		});
	}

	public static void setXiaoMiPop10(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setXiaoMiPop10", "" + value);
			}
		});
	}

	public static void setShowBuyImg(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setShowBuyImg", "" + value);
			}
		});
	}

	public static void setOpenGGJActivity(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setOpenGGJActivity", "" + value);
			}
		});
	}

	public static void setGoldNotEnoughType(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setGoldNotEnoughType", "" + value);
			}
		});
	}

	public static void setFestivalActivity(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setFestivalActivity", "" + value);
			}
		});
	}

	public static void setOpenCrystalActivity(int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setOpenCrystalActivity", "" + value);
			}
		});
	}

	public static void setShowActivity(final int value) {
		// Logs the value before queueing, which the other setters do not do.
		Log.e("setShowActivity", "" + value);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setShowActivity", "" + value);
			}
		});
	}

	public static void setGiftPush(final int value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setGiftPush", "" + value);
			}
		});
	}

}
