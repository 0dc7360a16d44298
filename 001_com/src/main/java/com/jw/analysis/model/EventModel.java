/*
 * In-memory log of user activity: the page start and end calls append Lifecycle entries and the
 * event overloads append Event entries, each stamped with the wall-clock time at the moment of the
 * call. Both lists only grow in call order, and nothing here removes or sorts entries. The model
 * converts to and from JSON with Gson, and AnalysisModel holds one instance as its event_info.
 */
package com.jw.analysis.model;

import android.content.Context;

import com.google.gson.jw.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户标注get data
 */
public class EventModel {
    //事件
    public ArrayList<Event> events = new ArrayList<EventModel.Event>();
    public ArrayList<Lifecycle> lifecycles = new ArrayList<EventModel.Lifecycle>();
    
    /**
     * The context argument is not used.
     */
    public EventModel(Context context) {
    	
    }
    
    
    /**
     * 进入页面
     * @param name
     */
    public void onPageStart(String name) {
    	// Start and end entries are independent; nothing pairs them or checks that an end follows
    	// a start.
    	lifecycles.add(new Lifecycle(name, Lifecycle.Type.page_start));
    }
    
    /**
     * 退出页面
     * @param name
     */
    public void onPageEnd(String name) {
    	lifecycles.add(new Lifecycle(name, Lifecycle.Type.page_end));
    }
    
    /**
     * 用户自定义事件
     */
    public void event(String name) {
    	// A name-only event leaves value and map null.
    	events.add(new Event(name));
    }
    
    //追加单事件
    public void event(String name, String value) {
    	events.add(new Event(name, value));
    }
    
    //追加map事件
    public void event(String name, String value, HashMap<String, String> map) {
    	// The map is stored by reference, so later changes the caller makes to it show up in the
    	// event.
    	events.add(new Event(name, value, map));
    }
    
    public static EventModel getInstanceFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, EventModel.class);
	}
	
	public final String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	@Override
	public String toString() {
		return toJson();
	}
    
    //页面进出阶段
    public static final class Lifecycle {
    	public String name;
    	public String type;
    	public long time;
    	
    	public Lifecycle(String name, Type type) {
    		this.name = name;
    		// type stores the enum constant's name, so the JSON holds the text page_start or
    		// page_end.
    		this.type = type.name();
    		// Time is in epoch milliseconds, taken when the entry is created.
    		this.time = System.currentTimeMillis();
    	}
    	
    	public enum Type {
    		page_start, page_end
    	}
    }
    
  //用户自定义事件
    public static final class Event {
    	public String name;
    	public String value;
    	public long time;
    	public HashMap<String, String> map;//0~n个参数
    	
    	public Event(String name) {
    		this.name = name;
    		this.time = System.currentTimeMillis();
    	}
    	
    	/**
    	 * 追加一个对 get data
    	 * @param name
    	 * @param value
    	 */
    	public Event(String name, String value) {
    		this.name = name;
    		this.value = value;
    		this.time = System.currentTimeMillis();
    	}
    	
    	public Event(String name, String value, HashMap<String, String> map) {
    		this.name = name;
    		this.value = value;
    		this.map = map;
    		this.time = System.currentTimeMillis();
    	}
    }
}
