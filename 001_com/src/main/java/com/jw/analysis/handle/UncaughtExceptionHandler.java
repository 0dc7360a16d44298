/*
 * Captures crashes and reported exceptions into files in the exception log dir. It posts each file
 * found there and deletes a file when the reply has states equal to 1. init first sends files left
 * from earlier runs, then installs one default uncaught-exception handler for all threads. Every
 * report goes through saveException and then sendException, and the compKillApp flag decides
 * whether each reply also ends the process.
 */
package com.jw.analysis.handle;

import android.content.Context;

import com.jw.analysis.model.ExceptionFileModel;
import com.torrero.ysdk.utils.NetworkUtils;
import com.jw.analysis.net.AnalysiTaskCallback;
import com.jw.analysis.net.impl.AnalsiApi;
import com.torrero.ysdk.utils.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Writes crashes to the exception log dir and posts every file found there. After a crash, the
 * process is ended once a reply comes back, or at once when there is no network.
 */
public class UncaughtExceptionHandler {

    private UncaughtExceptionHandler(Context appContext) {
        mAppContext = appContext;
    }

    /**
     * Only the first call's context is kept; later calls get the same instance.
     */
    public static UncaughtExceptionHandler getInstance(Context appContext) {
        if(mInstance == null){
            mInstance = new UncaughtExceptionHandler(appContext);
        }
        return mInstance;
    }

    private static UncaughtExceptionHandler mInstance = null;

    /**
     * Holds the installed handler, so a second init does not create or install another one.
     */
    private Thread.UncaughtExceptionHandler handler;

    private Context mAppContext;

    public void init(){
        if(LOG.DEBUG) LOG.CC("---UncaughtExceptionHandler.init "+Thread.getDefaultUncaughtExceptionHandler());
        // Passing false posts leftover files from earlier runs without ending the process when
        // their replies arrive.
        sendException(false);
        if(handler == null) {
            handler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    if (LOG.DEBUG) {
                        LOG.CC(">>>>>>>>>>>>>uncaughtException<<<<<<<<<<<<<<<<");
                        e.printStackTrace();
                    }
                    // Saving before sending keeps the crash on disk if the post fails or there is
                    // no network, so the next init sends it. With no network there is no reply to
                    // wait for: the process ends at once.
                    UncaughtExceptionHandler.this.saveException(e);
                    if (NetworkUtils.hasNetwork(mAppContext)) {
                        UncaughtExceptionHandler.this.sendException(true);
                    } else {
                        killApp();
                    }
                }
            };
            // This replaces whatever default handler was set before; the previous one is neither
            // stored nor called.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        if(LOG.DEBUG) LOG.CC("---UncaughtExceptionHandler.init end "+Thread.getDefaultUncaughtExceptionHandler());

    }

    /**
     * Wraps the JNI text in an Exception so it is saved the same way as a Java throwable. With
     * network, the process ends once the first reply arrives.
     */
    public void onJniException(String text){
        saveException(new Exception(text));
        sendException(true);
    }

    /**
     * Even a handled Throwable ends the process here once a reply arrives, because sendException
     * is called with true. Without network it is only saved.
     */
    public void onException(Throwable t){
        saveException(t);
        sendException(true);
    }

    /**
     * Each call builds a new ExceptionFileModel that holds just this one exception and writes it
     * through saveToFile.
     */
    private void saveException(Throwable e){
        ExceptionFileModel mExceptionFileModel = new ExceptionFileModel(mAppContext);
        mExceptionFileModel.appendException(new ExceptionFileModel.UncatchException(e));
        mExceptionFileModel.saveToFile(mAppContext,null);
    }
    /**
     * Posts the raw file content under the key data, one request per file, including the file just
     * saved. With compKillApp set, every reply calls killApp, success or error. The process
     * therefore ends on the first reply to arrive, and later requests are not waited for.
     */
    private void sendException(final boolean compKillApp){
        if(NetworkUtils.hasNetwork(mAppContext)){
            File dir  = new File(ExceptionFileModel.getExecptionLogDir(mAppContext));
            if(!dir.exists()) dir.mkdirs();
            final File[] files = dir.listFiles();
            if(LOG.DEBUG)LOG.CC("UncaughtExceptionHandler.sendException exFileSize:"+files.length);
            for (int i = 0; i < files.length; i++) {
                final File file = files[i];
                String content = this.getFileContent(file);
                Map<String,String> params = new HashMap<>();
                params.put("data", content);
                AnalsiApi.getInstance(mAppContext).postStackTrance(params, new AnalysiTaskCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if(LOG.DEBUG)LOG.CC("UncaughtExceptionHandler.sendException onSuccess:"+result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            boolean del = false;
                            // optInt gives 0 when states is missing, so only an explicit 1 removes
                            // the file.
                            int ret = obj.optInt("states");
                            if(ret ==1){
                                del = file.delete();
                            }
                            if(LOG.DEBUG)LOG.CC("UncaughtExceptionHandler.sendException onSuccess result:"+result+" del:"+del);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(compKillApp)killApp();
                    }

                    @Override
                    public void onError(int error) {
                        if(LOG.DEBUG)LOG.CC("UncaughtExceptionHandler.sendException onError:"+error);
                        if(compKillApp)killApp();
                    }
                });
            }

        }


    }
    /**
     * Joins the lines with no separator. Returns null when the file cannot be read, and that null
     * is then posted as the data value.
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
    /**
     * System.exit normally does not return, so killProcess runs only if it does.
     */
    private void killApp(){
        if(LOG.DEBUG)LOG.CC("UncaughtExceptionHandler kill_app");
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


}
