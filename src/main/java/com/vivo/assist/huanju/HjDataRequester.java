/*
 * Static entry points that forward strategy list, strategy search and detail requests to the
 * HjDataClient singleton. Each call wraps the caller's RequestListener in a callback object and
 * tags the request with a source value from toRequestFrom.
 */
package com.vivo.assist.huanju;

import android.content.Context;
import android.text.TextUtils;

import com.huanju.data.HjDataClient;
import com.huanju.data.content.raw.HjRequestFrom;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.request.RequestListener;

public final class HjDataRequester {
    public static void requestStrategyList(Context context, String pkgName, String gameName, String tag, int pageIndex, RequestListener requestListener) {
        Logger.log("HJDataRequester", "requestHjStrategyList, pageIndex = " + pageIndex + ", pkgName = " + pkgName);
        HjDataClient instance = HjDataClient.getInstance(context);
        // An empty tag or the all-tags value uses the overload without a tag; any other tag
        // filters the list by that tag.
        if (TextUtils.isEmpty(tag) || "stregty_all_tag".equals(tag)) {
            // Both list calls pass code 3, which toRequestFrom maps to hj_floating.
            instance.requestStrategyList(new StrategyListCallback(context, requestListener, pageIndex), pkgName, gameName, 0, pageIndex, toRequestFrom(3));
        } else {
            instance.requestStrategyList(new StrategyListCallback(context, requestListener, pageIndex), pkgName, gameName, tag, 0, pageIndex, toRequestFrom(3));
        }
    }

    public static void searchStrategyList2(Context context, String pkgName, String gameName, String keyword, int pageIndex, RequestListener requestListener) {
        Logger.log("HJDataRequester", "requestSearchStrategy, pageIndex = " + pageIndex + ", pkgName = " + pkgName);
        // Searches are tagged with code 5, which maps to hj_search.
        HjDataClient.getInstance(context).searchStrategyList(new StrategyListCallback(context, requestListener, pageIndex), pkgName, gameName, keyword, 0, pageIndex, toRequestFrom(5));
    }

    public static void requestDetail(Context context, long hjId, RequestListener requestListener) {
        Logger.log("HJDataRequester", "requestHjInfoDetail, hjId = " + hjId);
        // The numeric id is sent as its decimal string, with code 1, which maps to hj_gamedetial.
        HjDataClient.getInstance(context).requestInfoDetail(new InfoDetailCallback(context, requestListener), String.valueOf(hjId), toRequestFrom(1));
    }

    /**
     * Maps codes 1 to 5 onto HjRequestFrom values and any other code to hj_default; this class
     * itself passes only 1, 3 and 5.
     */
    private static HjRequestFrom toRequestFrom(int from) {
        switch (from) {
            case 1:
                return HjRequestFrom.hj_gamedetial;
            case 2:
                return HjRequestFrom.hj_more;
            case 3:
                return HjRequestFrom.hj_floating;
            case 4:
                return HjRequestFrom.hj_tag;
            case 5:
                return HjRequestFrom.hj_search;
            default:
                return HjRequestFrom.hj_default;
        }
    }
}
