/*
 * Gives SDKInterface receivers a base that leaves the third-party login, logout and UserInfo login
 * callbacks empty and returns null for the event Observable. It routes event values to UMEvent
 * using the context passed to the constructor. Subclasses supply loginCompleted(String) and the
 * other interface methods.
 */
package com.torrero.ysdk.business;

import android.content.Context;

import com.torrero.ysdk.bridge.SDKInterface;
import com.torrero.ysdk.model.UMEvent;
import com.torrero.ysdk.model.UserInfo;

import java.util.Map;
import java.util.Observable;

public abstract class SDKCallback implements SDKInterface {
    private Context mContext;

    public SDKCallback(Context context) {
        mContext = context;
    }

    @Override
    public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String userNickName) {

    }

    @Override
    public void thirdLoginComplete(boolean result) {

    }

    @Override
    public void logout() {

    }


    @Override
    public Observable getEventObservable() {
        return null;
    }

    @Override
    public void onEventValue(String id, String tag, Map<String, String> map, int du) {
        // Uses the context stored at construction for every event.
        UMEvent.onEventValue(mContext, id, tag, map, du);
    }

    @Override
    public void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt) {
        // Passes on only the user name and drops the login type, token, Vmac number and uuid.
        loginCompleted(userName);
    }

    @Override
    public void loginCompleted(UserInfo userInfo) {

    }

    public abstract void loginCompleted(String userId);
}
