// Stand-in for the UMeng share SDK's entry point (the SDK is not served by any registry here);
// ShareAction goes through Android's own share sheet instead.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    // 系统分享面板不回传结果，这里没有待完成的分享
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "no pending share for request " + requestCode + ", result " + resultCode);
    }
}
