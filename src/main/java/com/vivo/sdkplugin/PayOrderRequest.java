/*
 * Parses the order response for PayOrderTask. When respCode is "200", it builds a pay info object
 * from the order, signature and amount fields plus a fixed product id and description. It stores
 * that object on the task's activity and returns it as the entity data. Any other code shows a
 * toast and returns an entity with no data set.
 */
package com.vivo.sdkplugin;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

final class PayOrderRequest extends ResponseParser {
    final PayOrderTask owner;

    PayOrderRequest(PayOrderTask owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject jsonObject) {
      try {
        ResponseEntity entity = new ResponseEntity();
        // getString throws JSONException when respCode is absent. That exception reaches the catch
        // below and is rethrown unchanged.
        if (jsonObject.getString("respCode").equals("200")) {
          TestActivity activity = owner.activity;
          String account = "";
          String productDesc = "新年特惠 adidas 阿迪达斯走珠 香体止汗走珠 多种香型可选";
          String productId = "1007";
          String vivoOrder = JsonUtils.getString(jsonObject, "vivoOrder");
          String vivoSignature = JsonUtils.getString(jsonObject, "vivoSignature");
          String orderAmount = JsonUtils.getString(jsonObject, "orderAmount");
          VivoPayInfo payInfo =
              new VivoPayInfo(
                  account, productDesc, orderAmount, vivoSignature, productId, vivoOrder, null
              );
          // The object is stored on the activity first and then read back from it, so the activity
          // and the entity hold the same instance.
          activity.payInfo = payInfo;
          entity.setData(owner.activity.payInfo);
        } else {
          Toast.makeText(owner.activity, "", Toast.LENGTH_LONG).show();
        }
        return entity;
      } catch (JSONException e) {
        // 以非受检方式原样抛出
        throw sneakyThrow(e);
      }
    }

    @Override
    protected final boolean isStatusIgnored() { return true; }

    /**
     * The cast to T is unchecked and erased, so the original checked exception is thrown as is.
     * The RuntimeException return type exists only so callers can write throw sneakyThrow(e); the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
