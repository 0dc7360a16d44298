/*
 * Routes protocol requests from Unity to their handlers and sends responses back to Unity.
 * recvRquest reads protoName and protoParams from the request JSON and finds the RequestProto
 * whose wire name matches. An index below 100 goes to the activity's jMessageMgr, and an index
 * from 100 to 149 goes to the TalkingDataMgr singleton. sendResponse prefixes the JSON with a
 * ResponseProto name and delivers it to OnSdkProtoCallback. The MainSdkActivity passed to the
 * constructor must already have the jMessageMgr that these requests use.
 */
package com.synefen.sdk;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class ProtoMgr {

	/**
	 * Pairs an event name with its data string.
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
	
	
	/**
	 * Kept so that requests with an index below 100 can reach the activity's jMessageMgr.
	 */
	MainSdkActivity mainActivity;
	
	public ProtoMgr( MainSdkActivity activity ){
		mainActivity = activity;
	}
	
	//定义所有的协议,不分种类,只要协议名不一样,协议号不一样
	//可以跟据分类,划定范围做扩展,便于管理
	public enum RequestProto{
		/**
		 * name is the string matched against protoName. index picks the handler range, not the
		 * declaration order: DeleteSingleTalk is 21 although it is declared sixth.
		 */
		JMessageLgion("JMessageLoginRequest", 1),
		JMessageCreateSingleTalk("JMessageCreateSingleTalkRequest", 2),
		JMessageCreateGroupTalk("JMessageCreateGroupTalkRequest", 3),
		JMessageGetGroupTalk("JMessageGetGroupTalkRequest", 4),
		JMessageGetSingleTalk("JMessageGetSingleTalkRequest", 5),
		JMessageDeleteGroupTalk("JMessageDeleteGroupTalkRequest", 6),
		JMessageDeleteSingleTalk("JMessageDeleteSingleTalkRequest", 21),
		JMessageSingleTextMsg("JMessageSingleTextMsgRequest", 7),
		JMessageSingleImgMsg("JMessageSingleImgMsgRequest", 8),
		JMessageSingleVoiceMsg("JMessageSingleVoiceMsgRequest", 9),
		JMessageSingleLocationMsg("JMessageSingleLocationMsgRequest", 10),
		JMessageSingleCustomMsg("JMessageSingleCustomMsgRequest", 11),
		JMessageSingleFileMsg("JMessageSingleFileMsgRequest", 12),
		JMessageGroupTextMsg("JMessageGroupTextMsgRequest", 13),
		JMessageGroupImgMsg("JMessageGroupImgMsgRequest", 14),
		JMessageGroupVoiceMsg("JMessageGroupVoiceMsgRequest", 15),
		JMessageGroupLocationMsg("JMessageGroupLocationMsgRequest", 16),
		JMessageGroupFileMsg("JMessageGroupFileMsgRequest", 17),
		JMessageGroupCustomMsg("JMessageGroupCustomMsgRequest", 18),
		JMessageLoginStateChange("JMessageLoginStateChangeRequest", 19),
		JMessageRecvGroupMsg("JMessageRecvGroupMsgRequest", 20),
		JMessageLogout("JMessageLogoutRequest", 22),
		JMessageRecvSingleMsg("JMessageRecvSingleMsgRequest", 23),
		JMessageGroupOfflineMsg("JMessageGroupOfflineMsgRequest", 24),
		JMessageSingleOfflineMsg("JMessageSingleOfflineMsgRequest", 25),
		
		TalkingDataInit("TalkingDataInitRequest", 101),
		TalkingDataLogin("TalkingDataLoginRequest", 102),
		TalkingDataEvent("TalkingDataEventRequest", 103);
		
		public String name;
		public int index;
		RequestProto(String name, int index){
			this.name = name;
			this.index = index;
		}
		
		/**
		 * Logging and concatenation show the wire name, e.g. JMessageLoginRequest, instead of the
		 * constant JMessageLgion.
		 */
		public String toString(){
			return name;
		}
	}
	
	
	public enum ResponseProto{
		/**
		 * name is the prefix that sendResponse puts before the JSON payload.
		 */
		JMessageLgion("JMessageLoginResponse", 1),
		JMessageCreateSingleTalk("JMessageCreateSingleTalkResponse", 2),
		JMessageCreateGroupTalk("JMessageCreateGroupTalkResponse", 3),
		JMessageGetGroupTalk("JMessageGetGroupTalkResponse", 4),
		JMessageGetSingleTalk("JMessageGetSingleTalkResponse", 5),
		JMessageDeleteGroupTalk("JMessageDeleteGroupTalkResponse", 6),
		JMessageDeleteSingleTalk("JMessageDeleteSingleTalkResponse", 21),
		JMessageSingleTextMsg("JMessageSingleTextMsgResponse", 7),
		JMessageSingleImgMsg("JMessageSingleImgMsgResponse", 8),
		JMessageSingleVoiceMsg("JMessageSingleVoiceMsgResponse", 9),
		JMessageSingleLocationMsg("JMessageSingleLocationMsgResponse", 10),
		JMessageSingleFileMsg("JMessageSingleFileMsgResponse", 11),
		JMessageSingleCustomMsg("JMessageSingleCustomMsgResponse", 12),
		JMessageGroupTextMsg("JMessageGroupTextMsgResponse", 13),
		JMessageGroupImgMsg("JMessageGroupImgMsgResponse", 14),
		JMessageGroupVoiceMsg("JMessageGroupVoiceMsgResponse", 15),
		JMessageGroupLocationMsg("JMessageGroupLocationMsgResponse", 16),
		JMessageGroupFileMsg("JMessageGroupFileMsgResponse", 17),
		JMessageGroupCustomMsg("JMessageGroupCustomMsgResponse", 18),
		JMessageLoginStateChange("JMessageLoginStateChangeResponse", 19),
		JMessageRecvGroupMsg("JMessageRecvGroupMsgResponse", 20),
		JMessageLogout("JMessageLogoutResponse", 22),
		JMessageRecvSingleMsg("JMessageRecvSingleMsgResponse", 23),
		JMessageGroupOfflineMsg("JMessageGroupOfflineMsgResponse", 24),
		JMessageSingleOfflineMsg("JMessageSingleOfflineMsgResponse", 25),
		
		TalkingDataInit("TalkingDataInitResponse", 101),
		TalkingDataLogin("TalkingDataLoginResponse", 102),
		TalkingDataEvent("TalkingDataEventResponse", 103);
		
		public String name;
		public int index;
		ResponseProto(String name, int index){
			this.name = name;
			this.index = index;
		}
		
		public String toString(){
			return name;
		}
	}
	
	
	//接受消息,就跟据不同的种类分派给各自,解析处理.
	public void recvRquest( String data ){
		
		// Any exception is caught and only printed with the raw request, so Unity gets no reply.
		// This covers bad JSON, a missing key and an error thrown by a handler.
		try{
		System.out.println("recvRquest: " + data);
		JSONObject json = new JSONObject(data);
		
		String protoName = json.getString("protoName");
		// Handlers receive the parameters as text and parse them themselves.
		String protoParams = json.getString("protoParams");

		RequestProto protoType = this.getRequestProtoByName( protoName );
		// An unknown protocol name is logged and dropped without a response.
		if(protoType == null){
			System.out.println("没有" + protoName + "的SDK协议！");
			return;
		} else {
			System.out.println("index:" + protoType.index + "的SDK协议！" );
		}
		
		// Example: TalkingDataLogin has index 102, which is not below 100 but is below 150, so it
		// goes to TalkingDataMgr. An index of 150 or more matches neither branch and is ignored.
		if( protoType.index < 100 ){
			mainActivity.jMessageMgr.recvProto(protoType, protoParams);
		}else if( protoType.index < 150 ){
			TalkingDataMgr.getInstance().recvProto(protoType, protoParams);
		}
		
		}catch(Exception e){
			System.out.println("proto解析错误: " + data);
		}
	}
	
	public void sendResponse( ResponseProto type, String json ){
		//协议名与参数用&_think_dit_&连接后发送
		String data = type.name + "&_think_dit_&" + json;
		
		UnityPlayer.UnitySendMessage(
				"GameSDKCallback", "OnSdkProtoCallback", data );
	}
	
	/**
	 * A linear scan over all constants that returns the first name match, or null if there is
	 * none.
	 */
	private RequestProto getRequestProtoByName(String name){
		RequestProto result = null;
		RequestProto[] allProto = RequestProto.values();
		for( RequestProto proto : allProto ){
			if(proto.name.equals(name)){
				result = proto;
				break;
			}
		}
		
		return result;
	}
	
}
