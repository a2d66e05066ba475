package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vivo.sdkplugin.payment.PayManager;
import com.vivo.sdkplugin.payment.config.PayConstants;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.AppTypeUtils;

public class VivoPayUtils {

	private static final String TAG = "VivoPayUtils";
	
	public static int getAppType(Context context, String packageName) {
		return AppTypeUtils.getAppType(context, packageName);
	}

	/**
	 * The context must be an Activity, because its launching intent is what the WeChat API reads
	 * and hands to the event handler.
	 */
	public static void weiXinPayInit(Context context, IWXAPIEventHandler eventHandler) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConstants.WX_APP_ID);
        api.handleIntent(((Activity) context).getIntent(), eventHandler);
	}

	public static void weiXinPayResponse(Context context, BaseResp resp) {
		Logger.log(TAG, "onResp, resp.errCode = " + resp.errCode + " resp.getType() = "+resp.getType());

		// Only a PayResp carries a prepay id. A success without one notifies no result but still
		// finishes the activity.
		String transactionId = null;
		if (resp instanceof PayResp) {
			transactionId = ((PayResp) resp).prepayId;
		}

		// 5: WeChat pay command type
		if (resp.getType() == 5) {
			// Every pay-type response finishes the activity, unknown codes included; other
			// response types leave it open.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:// 支付成功
					if (transactionId != null) {
						int orderStatus = PayManager.getInstance(context).queryPayResult(transactionId);
						PayManager.getInstance(context).notifyPayResult(orderStatus);
					}
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL: // 支付取消
					PayManager.getInstance(context).notifyPayResult(-500);
					break;
				case BaseResp.ErrCode.ERR_COMM: // 支付失败
					PayManager.getInstance(context).notifyPayResult(-501);
					Toast.makeText(context,ResourceHelper.getString("vivo_pay_weixin_failed"), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			((Activity)context).finish();
		}
		
	}

}
