/*
 * Adapts the strategy-list client's page callback to the SDK's RequestListener. On success a new
 * StrategyList gets the answer's name, tag, items and more-data flag, plus the page index the
 * request was made for. On failure the page is logged and a ServerError with the client's code and
 * message goes to onError.
 */
package com.vivo.assist.huanju;

import android.content.Context;

import com.huanju.data.HjDataClient;
import com.huanju.data.content.raw.HjInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ServerError;

import java.util.ArrayList;

/**
 * Hands a page of the client's strategy list to the listener as a StrategyList of that page.
 */
final class StrategyListCallback implements HjDataClient.StrategyListListener {
    final Context context;
    final RequestListener requestListener;
    /**
     * The answer does not carry the page it belongs to, so the requested index is kept here for
     * the result and the log.
     */
    final int pageIndex;

    StrategyListCallback(Context context, RequestListener requestListener, int pageIndex) {
        this.context = context;
        this.requestListener = requestListener;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onSuccess(String name, String tag, ArrayList<HjInfo> items, boolean hasMore) {
        StrategyList strategyList = new StrategyList();
        strategyList.setName(name);
        strategyList.setTag(tag);
        strategyList.setItems(items);
        strategyList.setPage(this.pageIndex);
        strategyList.setHasMoreData(hasMore);
        this.requestListener.onSuccess(strategyList);
    }

    @Override
    public final void onFailed(int code, String message) {
        Logger.info("HJDataRequester", "strategy list failed, page = " + this.pageIndex + ", " + message);
        ServerError error = new ServerError(2);
        error.setErrorCode(code);
        error.setErrorMessage(message);
        this.requestListener.onError(error);
    }
}
