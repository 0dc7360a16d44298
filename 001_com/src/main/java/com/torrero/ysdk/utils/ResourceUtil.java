/*
 * Looks up Android resource ids by name at runtime instead of through a compiled R class. Plain
 * resources go through Resources.getIdentifier in the host app's package. Styleable arrays and
 * indexes are read by reflection from an R$styleable class, trying three packages in turn: the
 * app's package, the fixed SDK package constant, and the app's package with its last segment
 * removed.
 */
package com.torrero.ysdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * @Description:获取资源文件的工具类
 */
public class ResourceUtil {
    
    private static final String TAG = "ResourceUtil";
    
    private static final String RES_STYLE = "style";
    
    private static final String RES_ID = "id";
    
    private static final String RES_LAYOUT = "layout";
    
    private static final String RES_DRAWABLE = "drawable";
    
    private static final String SDK_PACKAGE_NAME = "com.torrero.ysdk";
    
    
    public static int getId(Context mContext, String resName) {
        return getResId(mContext, resName, RES_ID);
    }
    
    public static int getDrableId(Context mContext, String resName) {
        return getResId(mContext, resName, RES_DRAWABLE);
    }
    
    public static int getLayoutId(Context mContext, String resName) {
        return getResId(mContext, resName, RES_LAYOUT);
    }
    
    public static int getStyleId(Context mContext, String resName) {
        return getResId(mContext, resName, RES_STYLE);
    }
    
    /**
     * getIdentifier returns 0 when no resource has that name and type, so callers of every wrapper
     * must handle 0.
     */
    private static int getResId(Context mContext, String resName, String defType) {
        return mContext.getResources().getIdentifier(resName, defType,
                    mContext.getPackageName());
    }
    
    /**
     * 通过字段的名字得到这个字段在R.java里面的id,它的int[]
     * @param mContext
     * @param styleableName
     * @return
     */
    public static final int[] getStyleableIntArray(Context mContext, String styleableName) {
    		Log.i(TAG, "packageName:"+mContext.getPackageName()+" styleableName:"+styleableName);
        // Stays null if all three lookups fail.
        int[] ret = null;
        if (mContext != null) {
			 try {
				 ret = (int[]) Class
				 .forName(mContext.getPackageName() + ".R$styleable")                                                   .getDeclaredField(styleableName).get(null);
			 }catch(Throwable t) {
				 try {
					 	// Reached only when the app package has no such class or field.
					 	ret = (int[])Class.forName(SDK_PACKAGE_NAME+".R$styleable").getDeclaredField(styleableName).get(null);
				 }catch(Throwable e) {
					 try {
						 // The third attempt drops the last package segment: for an app package
						 // a.b.c it reads a.b.R$styleable.
						 ret = (int[]) Class
								 .forName(getPackageName(mContext)+ ".R$styleable")                                                   .getDeclaredField(styleableName).get(null);
					 }catch(Throwable e1) {
						 Log.i(TAG, "getStyleableIntArray 异常:" + t.getMessage());
					 }
				 }
				 
			 }
				
        	}
        return ret;
    }
    
    /**
     * With no dot in the package name, lastIndexOf returns -1 and substring throws. Both callers
     * call this inside a try, so the throw just ends the lookup.
     */
    private static String getPackageName(Context mContext) {
    		String packageName = mContext.getPackageName();
    		int num = packageName.lastIndexOf(".");
    		packageName = packageName.substring(0, num);
    		return packageName;
    }
    /**
     * 通过字段的名字得到这个字段在R.java里面的id,它是一个值
     * @param mContext
     * @param styleableIntArrayname
     * @return
     */
    public static int getStyleableIntArrayIndex(Context mContext,
            String styleableIntArrayname) {
        // Returned when all three lookups fail, so a failure looks the same as a real index of 0.
        int index = 0;
        if (mContext != null) {
        		try {
					// The field value is cast to Integer. A field of that name holding an int[]
					// throws ClassCastException, which is caught and moves the lookup to the next
					// package.
					index = (Integer) Class
					          .forName(mContext.getPackageName() + ".R$styleable")
					          .getDeclaredField(styleableIntArrayname).get(null);
        		}catch(Throwable t) {
        			try {
        				index = (Integer) Class
						          .forName("com.torrero.ysdk.R$styleable")
						          .getDeclaredField(styleableIntArrayname).get(null);
        			}catch(Throwable e) {
        				try {
        					index = (Integer) Class
						          .forName(getPackageName(mContext) + ".R$styleable")
						          .getDeclaredField(styleableIntArrayname).get(null);
        				}catch(Throwable e1) {
        					Log.i(TAG, "getStyleableIntArrayIndex 异常:" + t.getMessage());
        				}
        		}
        		
        	}
        }
        return index;
    }
}
