/*
 * Adapts the article-detail client's callback to the SDK's RequestListener. On success the HjInfo
 * is wrapped in a new ResponseEntity and passed on unchanged. On failure a line is logged and the
 * client's code and message become a ServerError given to onError.
 */
package com.vivo.assist.huanju;

import android.content.Context;

import com.huanju.data.HjDataClient;
import com.huanju.data.content.raw.HjInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/**
 * Hands the client's article detail to the listener as an entity whose data is the detail.
 */
final class InfoDetailCallback implements HjDataClient.InfoDetailListener {
    final Context context;
    final RequestListener requestListener;

    InfoDetailCallback(Context context, RequestListener requestListener) {
        this.context = context;
        this.requestListener = requestListener;
    }

    @Override
    public final void onSuccess(HjInfo detail) {
        ResponseEntity entity = new ResponseEntity();
        entity.setData(detail);
        this.requestListener.onSuccess(entity);
    }

    @Override
    public final void onFailed(int code, String message) {
        Logger.info("HJDataRequester", "info detail failed, " + message);
        // Both huanju callbacks build their ServerError with 2. The client's own code and message
        // are then copied in, so the listener sees the server's values.
        ServerError error = new ServerError(2);
        error.setErrorCode(code);
        error.setErrorMessage(message);
        this.requestListener.onError(error);
    }
}
