/*
 * Records app analytics into a JSON log file for the current date and uploads the logs of earlier
 * dates. Each event method reloads today's model through getCurrentDateAnalysisModel, applies its
 * change to the model or its EventModel, and saves the model back with saveToFile. init saves
 * today's model first and then calls sendAnalysis. sendAnalysis posts every other file in the log
 * dir and deletes a file once the server replies with return "success". Files are read whole by
 * getFileContent.
 */
package com.jw.analysis.handle;

import android.content.Context;
import android.text.TextUtils;

import com.jw.analysis.model.AnalysisModel;
import com.jw.analysis.model.EventModel;
import com.torrero.ysdk.utils.NetworkUtils;
import com.jw.analysis.net.AnalysiTaskCallback;
import com.jw.analysis.net.impl.AnalsiApi;
import com.torrero.ysdk.utils.LOG;
import com.jw.analysis.utils.AnalysiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Keeps one analysis log per current date in the log dir. Every public call reloads today's model
 * from disk, changes it and writes it back, so each event is a full read-modify-write of today's
 * file; these hold the handler's lock, so that one does not overwrite another's change.
 */
public class AnalysisHandler {
    private AnalysisHandler(Context appContext) {
        mAppContext = appContext;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static AnalysisHandler getInstance(Context appContext) {
        if(mInstance == null){
            mInstance = new AnalysisHandler(appContext);
        }
        return mInstance;
    }

    private static AnalysisHandler mInstance = null;

private Context mAppContext;
    /**
     * Loading and saving inside the lock makes today's file exist before any event arrives.
     * sendAnalysis then runs outside the lock and leaves that file alone, because it skips it by
     * name.
     */
    public void init(){
        if(LOG.DEBUG) LOG.CC("---AnalysisHandler.init ");
        synchronized (this) {
            AnalysisModel m = getCurrentDateAnalysisModel();
            m.saveToFile(mAppContext,null);
        }
        sendAnalysis();
    }
    /**
     * The GPU strings are stored only when the model has device_info and gpu_info; otherwise
     * nothing is saved.
     */
    public synchronized void onGetGpuInfo(String gl_renderer, String gl_vendor, String gl_version, String gl_extensions){
       AnalysisModel m = getCurrentDateAnalysisModel();
        if(m != null && m.device_info != null && m.device_info.gpu_info != null) {
           m.device_info.gpu_info.gl_renderer = gl_renderer;
           m.device_info.gpu_info.gl_vendor = gl_vendor;
           m.device_info.gpu_info.gl_version = gl_version;
           m.device_info.gpu_info.gl_extensions = gl_extensions;
           m.saveToFile(mAppContext,null);
       }
    }
    public synchronized void pageStart(String name){
        AnalysisModel m = getCurrentDateAnalysisModel();
        EventModel e = m.getEventModel(mAppContext);
        e.onPageStart(name);
        m.saveToFile(mAppContext,null);
    }
    public synchronized void pageEnd(String name){
        AnalysisModel m = getCurrentDateAnalysisModel();
        EventModel e = m.getEventModel(mAppContext);
        e.onPageEnd(name);
        m.saveToFile(mAppContext,null);
    }
    public synchronized void addEvent(String name ){
        AnalysisModel m = getCurrentDateAnalysisModel();
        EventModel e = m.getEventModel(mAppContext);
        e.event(name);
        m.saveToFile(mAppContext,null);
    }
    public synchronized void addEvent(String name , String label ){
        AnalysisModel m = getCurrentDateAnalysisModel();
        EventModel e = m.getEventModel(mAppContext);
        e.event(name,label);
        m.saveToFile(mAppContext,null);
    }
    /**
     * apram is passed on unchanged to EventModel.event. The three overloads differ only in how
     * many of name, label and params they hand over.
     */
    public synchronized void addEvent(String name , String label , HashMap<String,String> apram ){
        AnalysisModel m = getCurrentDateAnalysisModel();
        EventModel e = m.getEventModel(mAppContext);
        e.event(name,label,apram);
        m.saveToFile(mAppContext,null);
    }
    /**
     * Looks up today's file by the exact name from getAnalysisLogName, in the dir from
     * getAnalysisLogDir. If the file is missing, empty, or holds content that getInstanceFromJson
     * cannot turn into a model, a fresh AnalysisModel is returned. Any earlier records in that
     * file are then not carried over.
     */
    private AnalysisModel getCurrentDateAnalysisModel(){
        File dir = new File(AnalysisModel.getAnalysisLogDir(mAppContext));
        AnalysisModel model = null;
        File currDateLogFile = null;
        if(dir != null && dir.exists()){
            File[] files = dir.listFiles();
            File tmpf;
            // The loop stops at the first exact name match, so the logs of other dates are left
            // for sendAnalysis.
            for (int i = 0; i < files.length; i++) {
                tmpf = files[i];
                if(tmpf.getName().equals(AnalysisModel.getAnalysisLogName())){
                    currDateLogFile = tmpf;
                    break;
                }
            }
        }

        if(currDateLogFile != null ){
            String content = this.getFileContent(currDateLogFile);
            if(LOG.DEBUG)LOG.CC("content : "+content);
            if(!TextUtils.isEmpty(content)) {
                model = AnalysisModel.getInstanceFromJson(content);
                if(model!=null){
                    return model;
                }else{
                    LOG.CC("getCurrentDateAnalysisModel File info : "+currDateLogFile.getName());
                }
            }
        }
        model = new AnalysisModel(mAppContext);
        return model;
    }
    /**
     * Does nothing when NetworkUtils reports no network. Otherwise it sends one independent post
     * per file. A file stays on disk for a later init unless its reply parses as JSON with return
     * equal to success.
     */
    private void sendAnalysis(){
        if(NetworkUtils.hasNetwork(mAppContext)){
            File dir = new File(AnalysisModel.getAnalysisLogDir(mAppContext));
            // Creating the dir here gives listFiles a directory to list even on a first run.
            if(!dir.exists()) dir.mkdirs();
            File[] files = dir.listFiles();
            if(LOG.DEBUG)LOG.CC("UncaughtExceptionHandler.sendException exFileSize:"+files.length);

            for (int i = 0; i < files.length; i++) {
                final File file = files[i];
                if(file.getName().equals(AnalysisModel.getAnalysisLogName())){
                    // today's log is still in use; skip it
                    continue;
                }
                String content = this.getFileContent(file);
                byte[] data = null;
                try {
                    // The content is URL-encoded as UTF-8 and then zipped by AnalysiUtils. If
                    // either step throws, data stays null and is still posted.
                    data = AnalysiUtils.zip(URLEncoder.encode(content, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalsiApi.getInstance(mAppContext).postAnalysisLog(data, new AnalysiTaskCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if(LOG.DEBUG)LOG.CC("AnalysisHandler.sendAnalysis onSuccess:"+result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            boolean del = false;
                            String ret = obj.optString("return");
                            if(ret.equals("success")){
                                // Deletion happens only on a success reply. An error reply or
                                // unparsable JSON leaves the file to be sent again on the next
                                // init.
                                del = file.delete();
                            }
                            if(LOG.DEBUG)LOG.CC("AnalysisHandler.sendAnalysis del:"+del);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int error) {
                        if(LOG.DEBUG)LOG.CC("AnalysisHandler.sendAnalysis onError:"+error);
                    }
                });
            }
        }
    }
    /**
     * Reads the file line by line and joins the lines with no separator, so line breaks are
     * dropped. Returns null if opening or reading throws.
     */
    private String getFileContent(File f){

        FileInputStream in = null;
        InputStreamReader inReader = null;
        BufferedReader br = null;
        String rt = null;
        try {
            inReader = new InputStreamReader(new FileInputStream(f));
            br = new BufferedReader(inReader);
            String line;
            StringBuffer buffer = new StringBuffer();
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            rt = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inReader != null) {
                try {
                    inReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rt;
    }

}
