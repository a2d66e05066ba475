package com.vivo.sdkplugin;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoPayInfo;

public class TestActivity extends Activity {
    Context context;
    VivoPayInfo payInfo;
}
