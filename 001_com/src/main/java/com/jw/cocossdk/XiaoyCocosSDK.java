/*
 * Static message bridge to a native side. sendJava2CocosMessage logs the text and hands it to the
 * native method. cocos2Java passes incoming text to the one registered callback, replacing any
 * earlier one, or drops it if none is set.
 */
package com.jw.cocossdk;

import android.util.Log;

public class XiaoyCocosSDK {

	private static CocosSDKCallback mCocosCB;
	private static final XiaoyCocosSDK instance = new XiaoyCocosSDK();

	public static XiaoyCocosSDK getInstance(){
		return instance;
	}

	public static void sendJava2CocosMessage(String msg){    
		Log.e("zz","sendJava2CocosMessage msg = "+msg);
	    nativeJava2Cocos(msg);    
	}
	
	public static void setCocosMessageCallback(CocosSDKCallback callback){
		Log.e("zz","setCocosMessageCallback");
		mCocosCB = callback;
	}
	public static void cocos2Java(String msg){
		Log.e("zz","XiaoyCocosSDk cocos2Java msg = "+msg);
		if(mCocosCB != null){
			mCocosCB.onReceiveCocosMsg(msg);
		}
	}

	  public static native void nativeJava2Cocos(String msg);
	
    public interface CocosSDKCallback {
        void onReceiveCocosMsg(String msg);
    }
}
