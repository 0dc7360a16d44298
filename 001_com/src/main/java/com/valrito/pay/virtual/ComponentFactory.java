/*
 * Keeps a registry of plugin types read from an XML asset and creates plugin objects from it by
 * reflection. init fills the registry; initComponent then turns a type number into an instance of
 * the named class by calling its constructor that takes an Activity. getSDKParams separately loads
 * the developer properties asset. Both assets are read through XYSDK's activity, so XYSDK must
 * have its context set before these methods run.
 */
package com.valrito.pay.virtual;

import android.app.Activity;
import android.util.Xml;

import com.valrito.pay.virtual.utils.LOG;
import com.valrito.pay.virtual.utils.SDKTools;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ComponentFactory {
    private static ComponentFactory instance;

    /**
     * Maps a plugin type number to a fully qualified class name; if a type appears twice, the
     * later entry replaces the earlier one.
     */
    private Map<Integer, String> supportedComponents = new HashMap<>();

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        if (null == instance) {
            instance = new ComponentFactory();
        }

        return instance;
    }

    /**
     * The argument is unused; assets are read through XYSDK.getInstance().getContext() instead.
     */
    public void init(Activity context) {
        loadComponentInfo();
    }

    private boolean isSupportComponent(int type) {
        return supportedComponents.containsKey(type);
    }

    private String getComponentName(int type) {
        return isSupportComponent(type) ? supportedComponents.get(type) : null;
    }

    /**
     * Reads the properties asset again on every call and wraps the key-value pairs in a new
     * SDKParams.
     */
    public SDKParams getSDKParams() {
        final String DEVELOPER_INFO_FILENAME = "valrito_developer_config.properties";

        Map<String, String> configs = SDKTools.getAssetPropConfig(XYSDK.getInstance().getContext(), DEVELOPER_INFO_FILENAME);
        return new SDKParams(configs);
    }

    /**
     * Each plugin tag is read by attribute position, not by name: the first attribute is the class
     * name and the second is the type number. A non-numeric type throws NumberFormatException,
     * which is not caught here. XML or IO errors are printed, and any entries added before the
     * error stay in the map.
     */
    private void loadComponentInfo() {
        final String pluginXmlFile = "valrito_plugin_config.xml";

        String xmlStr = SDKTools.getAssetConfigs(XYSDK.getInstance().getContext(), pluginXmlFile);
        LOG.e("jwsdk", "The plugin Str:" + xmlStr);
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xmlStr));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if ("plugin".equals(tag)) {
                            String name = parser.getAttributeValue(0);
                            int type = Integer.parseInt(parser.getAttributeValue(1));
                            supportedComponents.put(type, name);
                            LOG.e("jwsdk", "Curr Supported Plugin: " + type + "; name:" + name);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the type is not registered, when the class cannot be found, or when the
     * constructor is missing or fails. For example, if the XML maps a type to DangBeiPay's class
     * name, this runs new DangBeiPay(activity) with XYSDK's activity. Callers must check for null
     * and cast to the interface they expect.
     */
    public Object initComponent(int type) {
        Object component = null;
        Class cls = null;
        try {
            if (!isSupportComponent(type)) {
                LOG.e("jwsdk", "The config of xysdk is not support plugin type:" + type);
                return component;
            }
            String componentName = getComponentName(type);
            cls = Class.forName(componentName);
        } catch (ClassNotFoundException ex) {
            LOG.e("jwsdk", " initComponent failed  ...  ClassNotFoundException ...");
            ex.printStackTrace();
            return component;
        }
        try {
            Constructor constructor = cls.getDeclaredConstructor(new Class[]{Activity.class});
            component = constructor.newInstance(XYSDK.getInstance().getContext());
            return component;
        } catch (NoSuchMethodException e) {
            LOG.e("jwsdk", " NoSuchMethodException failed  ...   ");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LOG.e("jwsdk", " IllegalAccessException failed  ...   ");
            e.printStackTrace();
        } catch (InstantiationException e) {
            LOG.e("jwsdk", " InstantiationException failed  ...   ");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            LOG.e("jwsdk", " InvocationTargetException failed  ...   ");
            e.printStackTrace();
        }
        LOG.e("jwsdk", " initComponent failed  ...   ");
        return component;
    }
}
