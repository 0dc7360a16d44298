// Stand-in for the WeChat OpenSDK (sign-in through the WeChat app, not rebuilt here): a response
// read from the Intent extras WeChat sends back.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wechat.resp.errCode");
    }
}
