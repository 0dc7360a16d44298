/*
 * Resolves Android resource ids by name at run time, so code can reach views, strings, layouts and
 * other resources without compile-time R references. Each typed getter passes a resource-type name
 * to one private lookup. That lookup first asks the host app's resources under the app's own
 * package name, and only when that yields 0 does it read the static field from this SDK's R class
 * by reflection. The styleable helpers use the same host-then-SDK order through reflection on
 * R$styleable. Every method reports a miss by returning 0 or null rather than throwing.
 */
package com.torrero.ysdk.plugin.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 资源获取工具类。
 */
public class ResourceUtil {

	private static final String TAG = "ResourceUtil";
	
	/**
	 * Package whose generated R classes are the fallback source for ids missing from the host app.
	 */
	private static final String SDK_PACKAGE_NAME = "com.torrero.ysdk.plugin";
	
	/**
	 * These values are Android resource type names, used both as the getIdentifier type and as the
	 * R inner-class suffix, e.g. "layout" becomes R$layout.
	 */
	private static final String RES_ID = "id";
	private static final String RES_DRAWABLE = "drawable";
	private static final String RES_STRING = "string";
	private static final String RES_STYLE = "style";
	private static final String RES_LAYOUT = "layout";
	private static final String RES_COLOR = "color";
	private static final String RES_DIMEN = "dimen";
	private static final String RES_ANIM = "anim";
	private static final String RES_MENU = "menu";
	private static final String RES_RAW = "raw";

	/**
	 * id
	 */
	public static int getId(Context context, String resName){
		return getResId(context, resName, RES_ID);
	}

	/**
	 * string
	 */
	public static int getStringId(Context context, String resName){
		return getResId(context, resName, RES_STRING);
	}

	/**
	 * drawable
	 */
	public static int getDrableId(Context context, String resName){
		return getResId(context, resName, RES_DRAWABLE);
	}

	/**
	 * layout
	 */
	public static int getLayoutId(Context context, String resName){
		return getResId(context, resName, RES_LAYOUT);
	}

	/**
	 * style
	 */
	public static int getStyleId(Context context, String resName){
		return getResId(context, resName, RES_STYLE);
	}

	/**
	 * color
	 */
	public static int getColorId(Context context, String resName){
		return getResId(context, resName, RES_COLOR);
	}

	/**
	 * dimen
	 */
	public static int getDimenId(Context context, String resName){
		return getResId(context, resName, RES_DIMEN);
	}
	
	/**
	 * anim
	 */
	public static int getAnimId(Context context, String resName){
		return getResId(context, resName, RES_ANIM);
	}

	/**
	 * menu
	 */
	public static int getMenuId(Context context, String resName){
		return getResId(context, resName, RES_MENU);
	}

	/**
	 * raw
	 */
	public static int getRawId(Context context, String resName){
		return getResId(context, resName, RES_RAW);
	}

	private static int getResId(Context context, String resName, String defType) {
		// getIdentifier returns 0 when the name is not found in the host package, which is what
		// triggers the reflective fallback.
		int identifier = context.getResources().getIdentifier(resName, defType, context.getPackageName());
		if (identifier == 0) {
			identifier = getResId(defType, resName);
		}
		return identifier;
	}
	
	/*
	 * 从SDK的R类中反射获取资源id
	 */
	private static int getResId(String defType, String resName) {
		int id = 0;
        try {
            // Builds a nested class name such as com.torrero.ysdk.plugin.R$drawable; a missing
            // class or field lands in the catch and leaves id at 0.
            Class<?> localClass = Class.forName(SDK_PACKAGE_NAME + ".R$" + defType);
            Field field = localClass.getField(resName);
            // The field is static, so the object passed to getInt is ignored.
            id = field.getInt(localClass);
        } catch (Exception e) {
            Log.e("Error", "缺少" + resName + "文件!");
        }
        return id;
	}
	
	/**
	 * 获取样式
	 */
	public static final int[] getStyleableIntArray(Context context, String name) {
		// Stays null when context is null or when neither the host's nor the SDK's R$styleable has
		// an array field of that name.
		int[] arrayOfInt = null;
		Log.i(TAG, "styleableName:" + name);
        if (context != null) {
            try {
                // Tries the host app's own styleable class first; any Throwable falls through to
                // the SDK class, whether from a missing class, a missing field or a value that is
                // not an int[].
                Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");  
                Field field = styleable.getDeclaredField(name);
                arrayOfInt = (int[])field.get(null);
            } catch (Throwable e) {
            	try{
            		Class<?> styleable = Class.forName(SDK_PACKAGE_NAME + ".R$styleable");  
                    Field field = styleable.getDeclaredField(name);
                    arrayOfInt = (int[])field.get(null);
            	} catch (Throwable e1) {
            	}
            }
        }
		return arrayOfInt;
	}

	/**
	 * 获取样式索引
	 */
	public static int getStyleableIntArrayIndex(Context context, String name) {
		int id = 0;
        if (context != null) {
            try {
                Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");  
                Field field = styleable.getDeclaredField(name);
                // The cast unboxes a static int field; if the field holds an array instead, the
                // ClassCastException is caught and the SDK class is tried next.
                id = (Integer) field.get(null);
            } catch (Throwable e) {
            	try{
            		Class<?> styleable = Class.forName(SDK_PACKAGE_NAME + ".R$styleable");  
                    Field field = styleable.getDeclaredField(name);
                    id = (Integer) field.get(null);
            	} catch (Throwable e1) {
            	}
            }
        }
		return id;
	}

}
