/*
 * Starts the game activity: it sets up VivoUnionSDK and then Cocos2dxCaller with this activity,
 * and gives ComplainView the channelId value that ThoneUtils reads.
 */
package org.lanrotra.bear;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.unionsdk.open.VivoUnionSDK;

import org.cocos2dx.utils.Cocos2dxCaller;
import org.cocos2dx.utils.ComplainView;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VivoUnionSDK.init(this);
        Cocos2dxCaller.init(this);
        ComplainView.setChannelId(ThoneUtils.getStrValue1(this, "channelId"));
    }
}
