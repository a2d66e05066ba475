/*
 * Starts a vivo payment for a product id through one shared instance. The id fills three of
 * VivoPayInfo's fields, the activity comes from Cocos2dxCaller.mActivity, and the result goes to a
 * new PayResultCallback.
 */
package org.lanrotra.bear;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.cocos2dx.utils.Cocos2dxCaller;

public class payClass {
    private static final payClass INSTANCE = new payClass();

    public static payClass getInstance() {
        return INSTANCE;
    }

    public void pay(String id) {
        VivoPayInfo payInfo = new VivoPayInfo("", id, null, null, id, id, null);
        VivoUnionSDK.pay(Cocos2dxCaller.mActivity, payInfo, new PayResultCallback());
    }
}
