/*
 * Builds the analytics record that is written to disk. The inherited app, device and misc sections
 * come from BaseModel, the constructor adds a scan of installed user apps, and getEventModel
 * lazily creates the event log. saveToFile serializes the whole object with Gson, so every public
 * field, inherited ones included, becomes JSON, and getInstanceFromJson reads that JSON back.
 */
package com.jw.analysis.model;

import android.content.Context;

import com.google.gson.jw.Gson;
import com.torrero.ysdk.utils.LOG;
import com.jw.analysis.utils.AnalysiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据统计的 data 数据模板
 */
public class AnalysisModel extends BaseModel {
	
	/**
	 * userAction
	 */
	public EventModel event_info;
	/**
	 * app
	 */
	public ApplicationModel device_app_infos;
	
	public AnalysisModel(Context context) {
		super(context);
		//get data init
		device_app_infos = new ApplicationModel(context);
	}
	
	/**
	 * Creates the EventModel on the first call and returns that same instance afterwards, so
	 * events recorded through it stay in this model; a model parsed from JSON keeps its stored
	 * events.
	 */
	public EventModel getEventModel(Context context) {
		if(event_info == null) {
			event_info = new EventModel(context);
		}
		return event_info;
	}
	
	/**
	 * The log directory is a hidden .anis folder under the app's private files directory.
	 */
	public static String getAnalysisLogDir(Context context) {
		return context.getFilesDir() + "/.anis";
	}
	
	public static String getAnalysisLogName() {
		return AnalysiUtils.getCurrentDateLogName()+ ".log";
	}
	
	/**
	 * 统计数据写文件
	 * @param file
	 */
	public void saveToFile(Context context, File file) 
	{
		if(file == null) {
			file = new File(getAnalysisLogDir(context) + "/" + getAnalysisLogName());
		}
		// An existing file is deleted first, so a save that gets the same log name replaces the
		// old content instead of appending to it.
		if(file.exists()) {
			file.delete();
			System.gc();
		}
		// Missing parent directories are created; write errors are only printed and never reach
		// the caller.
		if(!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			String json = toJson();
			if(LOG.DEBUG) {
				LOG.CC("AnalysisModel.saveToFile json:" + json);
			}
			fos.write(json.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public String toString() {
		return toJson();
	}
	
	public final String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Returns null instead of throwing when the JSON cannot be parsed.
	 */
	public static AnalysisModel getInstanceFromJson(String json) {
		AnalysisModel model = null;
		try {
			Gson gson = new Gson();
			model = gson.fromJson(json, AnalysisModel.class);
		} catch (Exception e) {
		}
		return model;
	}
}
