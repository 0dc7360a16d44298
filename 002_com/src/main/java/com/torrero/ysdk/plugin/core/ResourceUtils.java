/*
 * Swaps a running Activity's resources for the merged Resources built by ResHelper. It finds the
 * mResources and mTheme fields by walking up the Activity class hierarchy. It then loads
 * ContextImpl through the given class loader and reads the Activity's mBase through Smith. Finally
 * it sets the new Resources on both the Activity and mBase and clears their themes. Nothing is
 * changed unless both fields were found and ResHelper produced Resources; otherwise it logs which
 * of the three was missing.
 */
package com.torrero.ysdk.plugin.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.utils.Smith;

import java.lang.reflect.Field;

// 资源加载管理类，通过反射替换 Activity 的资源
public class ResourceUtils {

    private static ResourceUtils instance;

    public static ResourceUtils getInstance() {
        if (instance == null) {
            instance = new ResourceUtils();
        }
        return instance;
    }

    private ResourceUtils() {
    }

    /**
     * A null Activity or class loader makes the call a no-op.
     */
    public void injectResource(Activity activity, ClassLoader classLoader) {
        if (activity == null) {
            return;
        }
        if (classLoader == null) {
            return;
        }
        Field resourcesField = null;
        Class resourcesOwner = activity.getClass();
        // Walks up from the concrete Activity class to the first class that declares mResources.
        // If none declares it, resourcesField stays null.
        while (resourcesOwner != null) {
            try {
                resourcesField = resourcesOwner.getDeclaredField("mResources");
                resourcesField.setAccessible(true);
                break;
            } catch (Exception e) {
                // 当前类找不到该字段时继续查找父类
                resourcesOwner = resourcesOwner.getSuperclass();
            }
        }

        Field themeField = null;
        Class themeOwner = activity.getClass();
        // Uses the same upward search as for mResources, leaving themeField null if no class
        // declares mTheme.
        while (themeOwner != null) {
            try {
                themeField = themeOwner.getDeclaredField("mTheme");
                themeField.setAccessible(true);
                break;
            } catch (Exception e) {
                // 当前类找不到该字段时继续查找父类
                themeOwner = themeOwner.getSuperclass();
            }
        }

        // 通过 ResHelper 获取外置资源 Resources 对象
        ResHelper resHelper = ResHelper.getInstance(activity);
        // Because ResHelper is a singleton, every Activity receives the Resources built for the
        // first Context.
        Resources resources = resHelper.getResources();
        if (resourcesField != null && resources != null && themeField != null) {
            try {
                // The fields are read from ContextImpl itself, so mBase must be an instance of
                // that class for the set calls to succeed.
                Class<?> contextImplClass = classLoader.loadClass("android.app.ContextImpl");
                Field mResourcesF = contextImplClass.getDeclaredField("mResources");
                Field mThemeF = contextImplClass.getDeclaredField("mTheme");
                mResourcesF.setAccessible(true);
                mThemeF.setAccessible(true);
                Smith<Context> smith = new Smith<>(activity, "mBase");
                Context mBase = smith.get();
                // 将 mBase 和 Activity 的资源设置为外置资源
                mResourcesF.set(mBase, resources);
                resourcesField.set(activity, resources);
                // 清空主题，使其按新资源重建
                themeField.set(activity, null);
                // Clears the theme on both objects, so neither keeps a theme bound to the previous
                // Resources.
                mThemeF.set(mBase, null);
                LOG.hzw("设置外置资源成功");
            } catch (IllegalAccessException e) {
                // Reflection failures are only printed. A failure after an earlier set leaves that
                // earlier assignment in place.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

        } else {
            LOG.hzw("resourcesField == null-->" + (resourcesField == null));
            LOG.hzw("externalRes == null-->" + (resources == null));
            LOG.hzw("themeField == null-->" + (themeField == null));
        }
    }
}
