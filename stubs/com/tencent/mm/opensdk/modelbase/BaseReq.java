// Stand-in for the WeChat OpenSDK (sign-in through the WeChat app, not rebuilt here): a request
// written into the Intent extras that go to WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wechat.command", getType());
    }
}
