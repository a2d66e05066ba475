package org.cocos2dx.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * All state is static. Call init first: ShowToast does nothing without an activity, and
 * clickComplainButton passes the activity on as it is.
 */
public class Cocos2dxCaller {
    public static Activity mActivity = null;

	private static int mLuaFunc = 0;
	private static String goodId = null;

	/**
	 * A failure sends "0" instead of the goods id. The call runs on the GL thread and then
	 * releases the Lua function, so each function is called once.
	 */
	public static void DoBillingResult(boolean ret) {
		if (!ret) {
			goodId = "0";
		}
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaFunc, ""+goodId);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaFunc);		
			}
		});
	}

	/**
	 * Reports success straight away.
	 */
	public static void DoBilling(String goods, String name, float price, int luaFunc) {
		Log.i("EDLOG", goods + " " + name +" " + price);

		// Only the latest goods id and callback are kept; a new call replaces the ones still
		// pending.
		goodId = goods;
		mLuaFunc = luaFunc;

		DoBillingResult(true);
	}

	public static void setComplainButton(final int isShow) {
		Log.i("EDLOG","设置投诉按钮");
		Log.i("EDLOG","设置投诉按钮");
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setComplainButton", ""+isShow);		
			}
		});
	}

	public static void clickComplainButton() {
		Log.i("EDLOG","点击投诉按钮");
		ComplainView.showComplainView(mActivity);
	}

	public static void LuaLog(String msg) {
		Log.e("EDLOG","" + msg);
	}

    public static void ShowToast(final String msg) {
        if (mActivity == null) {
        	return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String CallTest() {
    	return "这是Java返回的测试文本";
    }

    public static void init(Activity activity) {
        mActivity = activity;
    }   
}
