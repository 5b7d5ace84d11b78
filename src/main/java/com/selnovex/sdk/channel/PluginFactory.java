/*
 * Builds a registry of SDK plugins from an XML asset and relays application lifecycle calls to
 * each of them. load reads dfchannel_sdk_plugin.xml and creates one object per plugin tag by
 * reflection, through a constructor taking a Context. Each object is kept under the type number it
 * reports itself. The three lifecycle methods pass each call to every registered plugin's
 * application listener, skipping plugins that return none. The instance is shared, so its map
 * persists across calls and repeated loads add to it.
 */
package com.selnovex.sdk.channel;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.util.Xml;

import com.selnovex.sdk.channel.formwork.IProxyApplicationListener;
import com.selnovex.sdk.channel.formwork.ISDKPlugin;
import com.selnovex.sdk.channel.utils.Util;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class PluginFactory implements IProxyApplicationListener {

    private static final String TAG = "DFPlugin";

    private static final String PLUGIN_FILE_NAME = "dfchannel_sdk_plugin.xml";
    /**
     * Created on first use and returned to every caller of getInstance.
     */
    private static PluginFactory instance;

    /**
     * A HashMap, so the order in which plugins receive lifecycle calls is not defined; if two
     * plugins report the same type, only the one parsed last is kept.
     */
    private Map<Integer, ISDKPlugin> supportedPlugins;

    private PluginFactory() {
        supportedPlugins = new HashMap<Integer, ISDKPlugin>();
    }

    static PluginFactory getInstance()
    {
        if (instance == null) {
            instance = new PluginFactory();
        }

        return instance;
    }

    public PluginFactory load(Context context)
    {
        String xml = Util.getAssetConfigs(context, PLUGIN_FILE_NAME);
        // A missing asset leaves the registry as it was, and the factory is still returned so
        // callers can use it as a listener.
        if (xml == null) {
            return this;
        }

        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setInput(new StringReader(xml));

            int eventType = parser.getEventType();
            // Only START_TAG events named plugin are acted on; all other events just advance the
            // parser.
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("plugin".equals(parser.getName())) {
                            String className = parser.getAttributeValue(null, "name");
                            // The "type" attribute must parse as an integer. A non-numeric value
                            // throws NumberFormatException, which stops parsing of all later
                            // plugin entries. A missing value does the same, since
                            // Integer.parseInt(null) also throws NumberFormatException.
                            String type = parser.getAttributeValue(null, "type");

                            ISDKPlugin plugin = createPluginInstance(context, Integer.parseInt(type), className);
                            if (plugin != null) {
                                supportedPlugins.put(plugin.getType(), plugin);
                                Log.d(TAG, "Curr Supported Plugin: " + plugin.getType() + "; name:" + className);

                            }
                        }
                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return this;
    }

    public Map<Integer, ISDKPlugin> getSupportedPlugins() {
        return supportedPlugins;
    }

    /**
     * Returns null instead of throwing when the class is not found, has no public Context
     * constructor, fails in its constructor, or is not an ISDKPlugin.
     */
    private ISDKPlugin createPluginInstance(Context context, int type, String className) {
        ISDKPlugin plugin = null;
        try {
            Class<?> pluginClass = Class.forName(className);
            Constructor<?> constructor = pluginClass.getConstructor(Context.class);


            plugin = (ISDKPlugin) constructor.newInstance(context);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }

        // The declared type must equal the plugin's own: type="2" in the XML with a getType() of 3
        // yields null, so that entry is skipped.
        return (plugin.getType() == type ? plugin : null);
    }

    @Override
    public void onAppCreate() {
        // With no plugins loaded, each lifecycle method does nothing.
        if (supportedPlugins != null && !supportedPlugins.isEmpty()) {
            for (ISDKPlugin plugin : supportedPlugins.values()) {

                IProxyApplicationListener listener = plugin.getApplicationListener();
                if (listener != null) {
                    listener.onAppCreate();
                }
            }
        }
    }

    @Override
    public void onAppAttachBaseContext(Context base) {
        if (supportedPlugins != null && !supportedPlugins.isEmpty()) {
            for (ISDKPlugin plugin : supportedPlugins.values()) {

                IProxyApplicationListener listener = plugin.getApplicationListener();
                if (listener != null) {
                    listener.onAppAttachBaseContext(base);
                }
            }
        }
    }

    @Override
    public void onAppConfigurationChanged(Configuration newConfig) {
        if (supportedPlugins != null && !supportedPlugins.isEmpty()) {
            for (ISDKPlugin plugin : supportedPlugins.values()) {

                IProxyApplicationListener listener = plugin.getApplicationListener();
                if (listener != null) {
                    listener.onAppConfigurationChanged(newConfig);
                }
            }
        }
    }
}
