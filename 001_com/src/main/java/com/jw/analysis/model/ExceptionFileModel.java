/*
 * Record of uncaught exceptions plus the shared app, device and misc sections from BaseModel, kept
 * as a list to which more exceptions can be appended. saveToFile writes the Gson JSON of the whole
 * object to a file in a hidden .ex folder, and getInstanceFromJson reads it back. Each
 * UncatchException carries an id derived from its stack, the message, a time and a URL-encoded
 * stack trace.
 */
package com.jw.analysis.model;

import android.content.Context;

import com.google.gson.jw.Gson;
import com.jw.analysis.utils.AnalysiFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ExceptionFileModel extends BaseModel {
	
	public ArrayList<UncatchException> exceptions = new ArrayList<ExceptionFileModel.UncatchException>();
	
	public ExceptionFileModel(Context context, UncatchException exception) {
		super(context);
		exceptions.add(exception);
	}
	
	/**
	 * Starts with an empty list; exceptions are added later through appendException.
	 */
	public ExceptionFileModel(Context context) {
		super(context);
	}
	
	/*追加一个exception*/
	public void appendException(UncatchException exception) {
		exceptions.add(exception);
	}
	
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	public static String getExecptionLogDir(Context context) {
		return context.getFilesDir() + "/.ex";
	}
	
	/**
	 * 统计数据写文件
	 * @param file
	 */
	public void saveToFile(Context context, File file) 
	{
		if(file == null) {
			// The default name is the current epoch milliseconds plus .log, so each call writes a
			// new file unless two saves fall in the same millisecond; then the delete below makes
			// the later save replace the earlier one.
			file = new File(getExecptionLogDir(context) + "/" + System.currentTimeMillis() + ".log");
		}
		if(file.exists()) {
			file.delete();
		}
		// Missing parent directories are created; write errors are printed and not rethrown.
		if(!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(this.toJson().getBytes());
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
	
	/**
	 * Malformed JSON throws from Gson rather than returning null as AnalysisModel does.
	 */
	public static ExceptionFileModel getInstanceFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ExceptionFileModel.class);
	}
	
	
	@Override
	public String toString() {
		return this.toJson();
	}
	
	/**
	 * 异常get data
	 */
	public static final class UncatchException {
		public int id;
		public String message;
		public long time;
		public String stack_trace;
		public UncatchException(Throwable ex) {
			// id is the hash of all frames joined with nothing between them, each written as file,
			// class.method and line, e.g. Main.java com.a.Main.run 42, so the same call path gives
			// the same id whatever the message.
			StackTraceElement[] stackElements = ex.getStackTrace();
			StringBuffer ids = new StringBuffer();
			StringBuffer sb;
			for (int i = 0; i < stackElements.length; i++) {
				sb = new StringBuffer();
				sb.append("" + stackElements[i].getFileName() + " ");
				sb.append("" + stackElements[i].getClassName() + ".");
				sb.append("" + stackElements[i].getMethodName() + " ");
				sb.append("" + stackElements[i].getLineNumber());
				sb.append("");
				ids.append(sb);
			}
			this.id = ids.toString().hashCode();
			
			// message is null when the throwable has none.
			this.message = ex.getMessage();
			this.time = System.currentTimeMillis();
			try {
				// The full stack trace is URL-encoded as UTF-8; if that encoding were rejected,
				// stack_trace would stay null.
				this.stack_trace = URLEncoder.encode(AnalysiFileUtils.getStackTraceString(ex), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
