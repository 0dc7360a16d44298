/*
 * A lazily created singleton that sets up TalkingData and handles the TalkingData requests
 * ProtoMgr sends it. init reads the app id and channel from manifest meta-data and keeps the
 * activity. recvProto turns login requests into account settings and event requests into tracked
 * events. Each handler catches its own exceptions and only prints them.
 */
package com.synefen.sdk;

import com.synefen.sdk.util.JsonHelper;
import com.valrito.pay.virtual.utils.SDKTools;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

import org.json.JSONObject;

public class TalkingDataMgr {
	static TalkingDataMgr instance = null; 
	
	private TalkingDataMgr(){}
	
	public static TalkingDataMgr getInstance(){
		if( instance == null ){
			instance = new TalkingDataMgr();
		} 
		
		return instance;
	}
	
	MainSdkActivity mainActivity;
	
	/**
	 * TalkingDataInit falls through to default, so initialization happens only through init().
	 */
	public void recvProto( ProtoMgr.RequestProto protoType, String params ){
		switch(protoType){
		case TalkingDataLogin:
			setAccountInfos(params);
			break;
		case TalkingDataEvent:
			setEvent(params);
			break;
		default:
			break;
		}
	}
	
	public void init(MainSdkActivity activity){
		try{
		mainActivity = activity;
		// Both values come from manifest meta-data keys. A failure during setup is printed and
		// init returns normally.
		String APPID = SDKTools.getMetaData(activity, "TalkingData_APPID");  
		String channel = SDKTools.getMetaData(activity, "channel"); 
		TalkingDataGA.init(activity, APPID, channel);  
		}catch(Exception e){
			System.out.println(e.toString());
		}
		
	}
	
	public void setAccountInfos( String paramStr ){
		try{
			JSONObject json = new JSONObject(paramStr);
			
			String accountId = json.getString("accountId");
			// The integer is matched against AccountType.index().
			TDGAAccount.AccountType accountType = getAccountType(json.getInt("accountType"));
			String accountName = json.getString("accountName");
			int gender = json.getInt("gender");
			TDGAAccount.Gender _gender;
			// A gender of 1 maps to MALE, and any other value maps to FEMALE.
			if ( gender == 1 ) {
				_gender = TDGAAccount.Gender.MALE;
			} else {
				_gender = TDGAAccount.Gender.FEMALE;
			}
			String gameServer = json.getString("gameServer");
			
			TDGAAccount account = TDGAAccount.setAccount(accountId);
			account.setAccountType(accountType);  
			account.setAccountName(accountName);  
			account.setGender(_gender);  
			account.setGameServer(gameServer);  
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// 按index查找账户类型,找不到时为ANONYMOUS
	private TDGAAccount.AccountType getAccountType( int type ){
		TDGAAccount.AccountType result = TDGAAccount.AccountType.ANONYMOUS;
		TDGAAccount.AccountType[] accounType = TDGAAccount.AccountType.values();
		for(TDGAAccount.AccountType temp : accounType){
			if(temp.index() == type){
				result = temp;
				break;
			}
		}
		
		return result;
	}
	
	public void setEvent( String paramStr ){
		try{
			JSONObject json = new JSONObject(paramStr);
			String eventId = json.getString("eventId");
			// The attribute map is built from the whole parameter text, not from a nested field.
			Map<String, Object> dic = JsonHelper.toMap(paramStr);
			TalkingDataGA.onEvent(eventId,dic);
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
