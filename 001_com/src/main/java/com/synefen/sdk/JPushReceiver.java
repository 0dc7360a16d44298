/*
 * Receives JPush broadcasts, picks a branch by intent action and passes each event to the Unity
 * object GameSDKCallback through OnSdkCallbackCall as a JSON envelope with eventName and data.
 * Custom messages and opened notifications are forwarded only while JPushBridge.isQuit is false.
 * Received notifications and connection changes are always forwarded. A custom message of type
 * custom_notify also shows a local notification and a toast before it is forwarded. The data field
 * of every envelope is itself JSON text, so Unity must parse it a second time.
 */
package com.synefen.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.jpush.Gson;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

//define receiver
public class JPushReceiver extends BroadcastReceiver {
	
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every extra is logged before dispatch, whatever the action.
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            
        	// While JPushBridge.isQuit is true, the custom message is only logged and Unity is not
        	// told.
        	if( JPushBridge.isQuit == false ){
				Log.d(TAG, "coming in---------message");
				
    			String message = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE);
    			String extras = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA);
    			 
    			try {
    				// The message must be a JSON object with string fields data and type. If
    				// either is missing, or the text is not JSON, the JSONException skips both the
    				// notification and the Unity callback.
    				JSONObject jsonD = new JSONObject( message );
    				String data = jsonD.getString("data");
    				String type = jsonD.getString("type");
    				
	    			 //type回调字符串为: "custom_notify"
	    			 if( type.equals("custom_notify") ){
	    				 // For custom_notify, data is nested JSON text that holds content and
	    				 // isBackGround.
	    				 JSONObject jsonObject = new JSONObject( data );
	    				 String notifyMsg = jsonObject.getString("content");
	    				 boolean isBackGround = jsonObject.getBoolean("isBackGround");
	    				 // If isBackGround is true, the notification and toast appear only when
	    				 // JPushBridge.isBackground() holds. If it is false, they always appear.
	    				 if(isBackGround == true){
	    					 //只有再后台的情况下才添加
	    					 if( JPushBridge.isBackground() ){
	    						 //添加本地通知
		    					 JPushBridge.addLocalNotification(1, notifyMsg, "提示", 1, 0, extras);
		    					 
		    					 // The toast uses the application context of
		    					 // UnityPlayer.currentActivity, not the receiver's context.
		    					 Toast.makeText(UnityPlayer.currentActivity.getApplicationContext(),
		    							 notifyMsg, Toast.LENGTH_SHORT).show();
	    					 }
	    				 }else{
	    					 //添加本地通知
	    					 JPushBridge.addLocalNotification(1, notifyMsg, "提示", 1, 0, extras); //自定义的content用来显示在通知栏
	    					 Toast.makeText(UnityPlayer.currentActivity.getApplicationContext(),
	    							 notifyMsg, Toast.LENGTH_SHORT).show();
	    				 }
	    				 Log.d("Jpush","notifyMsg");
	    			 }
    			
    			   
	    			 	// Every parsed message reaches Unity, whether or not it is custom_notify.
	    			 	// Gson turns MsgEx into JSON text, and that text becomes the data string
	    			 	// of Response. For example, data "hi" and type "t" give
	    			 	// {"eventName":"onJPushRecvMessage","data":"{\"message\":\"hi\",...,\"type\":\"t\"}"}.
	    			 	Gson gson = new Gson();  
		    			MsgEx m = new MsgEx();
		    			m.message = data;
		    			m.extras = extras;
		    			m.type = type;
		    			
		    			Response res = new Response();
		    			res.eventName = "onJPushRecvMessage";
		    			res.data = gson.toJson(m).toString();
		    			
						String str = gson.toJson(res).toString();
						Log.d("responseStr", str);

						UnityPlayer.UnitySendMessage(
								"GameSDKCallback", "OnSdkCallbackCall", str );
						
						
    			} catch (JSONException e) {
    				e.printStackTrace();
    				
    			}
    				 
				 
        	}else{
        		Log.d(TAG, "coming out---------message");
        	}			 
			 
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            
			// Unlike custom messages, received notifications are forwarded whatever the value of
			// isQuit.
			String content = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_ALERT);
			String title = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String extras = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA);
 
			try {
				JSONObject json = new JSONObject();
				json.put("eventName", "onJPushRecvNotification");
				
				JSONObject jsonData = new JSONObject();
				// The payload has three layers. The envelope's data is a string, which parses to
				// {"data":"..."}, and that inner string is the noti2str object with title, content
				// and extras.
				jsonData.put("data", noti2str( title, content, extras ) );
				json.put("data", jsonData.toString());
				
				UnityPlayer.UnitySendMessage(
						"GameSDKCallback", "OnSdkCallbackCall", json.toString());
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
			
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // 打开应用的启动Activity
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			// A receiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
			// the launcher activity. SINGLE_TOP reuses the instance if it is already on top.
			Intent launch = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			launch.addCategory(Intent.CATEGORY_LAUNCHER);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The app is launched even when isQuit stops the event from reaching Unity.
			context.startActivity(launch);
            
            
            
        	if( JPushBridge.isQuit == false ){
			
				Log.d(TAG, "coming in---------no quit");
				
				String title = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_TITLE);
				String content = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_ALERT);
    			String extras = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA);
   
    			 
    			try {
    				JSONObject json = new JSONObject();
    				json.put("eventName", "onJPushOpenNotification");
    				
    				JSONObject jsonData = new JSONObject();
    				jsonData.put("data", noti2str( title, content, extras ) );
    				json.put("data", jsonData.toString());
    				
    				UnityPlayer.UnitySendMessage(
    						"GameSDKCallback", "OnSdkCallbackCall", json.toString());
    				
    				
    			} catch (JSONException e) {
    				e.printStackTrace();
        	
    			}
			}else{
				
				Log.d(TAG, "coming in---------is_quit");
				
			}
            
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        	 
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        	

        	try {
        		// The value is false when the extra is absent.
        		boolean connected = intent.getBooleanExtra(cn.jpush.android.api.JPushInterface.EXTRA_CONNECTION_CHANGE,
                        false);
				JSONObject json = new JSONObject();
				json.put("eventName", "onJPushConnectionChange");
				
				JSONObject jsonData = new JSONObject();
				// The inner text is {"data":true} or {"data":false}, sent as a string inside the
				// envelope.
				jsonData.put("data", connected);
				json.put("data", jsonData.toString());
				
				UnityPlayer.UnitySendMessage(
						"GameSDKCallback", "OnSdkCallbackCall", json.toString());
				
				
			} catch (JSONException e) {
				e.printStackTrace();
	
			}
        } else {
            // Any other action is only logged.
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
    
    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The notification id is stored as an int, so it is read with getInt. Bundle.getString
        // returns null for any other key whose value is not a String.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            }else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }
    
    private static String noti2str( String title, String content, String extras ){
		
		// Title and content are quoted as JSON strings; extras goes in bare, so it must already be
		// JSON text, and empty extras become {}. A null argument becomes the text null, e.g. title
		// null gives "title":"null" and extras null gives "extras":null.
		String str = "{\"title\":" + JSONObject.quote(String.valueOf(title)) + ",\"content\":" + JSONObject.quote(String.valueOf(content))
				+ ",\"extras\":" + (extras != null && extras.isEmpty() ? "{}" : extras) + "}";
		
		return str;
		
	}
	/**
	 * Quotes are written with backslash escapes, so the result is meant to sit inside another
	 * quoted string. Content and extras go in without escaping, and an empty value becomes {}.
	 * Both arguments must be non-null because isEmpty is called on them. Example: "hi" and "" give
	 * {\"message\":\"hi\",\"extras\":\"{}\"}.
	 */
	private static String msg2str( String content, String extras ){
		
		if( content.isEmpty() ){
			content = "{}";	
		}
		
		if( extras.isEmpty() ){
			extras = "{}";
		}
		
		String str = "{\\\"message\\\":\\\""+ content +"\\\",\\\"extras\\\":\\\""+ extras +"\\\"}";
		
		return str;
	}

    /**
     * Gson serializes the fields message, extras and type into the inner payload. Gson reads the
     * fields, not the getters.
     */
    private class MsgEx {
 	   public String message;
 	   public String extras;
 	   public String type;
 	   
 	   
 	   public String getMessage() {
 			return message;
 		}
 		public String getExtras() {
 			return extras;
 		}
 		public String getType() {
 			return type;
 		}
    }
    
    /**
     * The envelope Unity receives: an event name and a data string that holds more JSON text.
     */
    private class Response{
		public String eventName;
		public String data;
		
		public String getEventName() {
			return eventName;
		}
		public String getData() {
			return data;
		}
	}
      
}
