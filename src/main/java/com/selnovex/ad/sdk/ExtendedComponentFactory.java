/*
 * Loads optional plugin components listed in an XML asset, creates each one by reflection, and
 * keeps them in one shared map keyed by component type. DFAdApi.onAppAttachBaseContext calls load
 * and then onAppAttachBaseContext, so load must run before the other methods here; otherwise the
 * map is empty and every call does nothing. initComponents hands each component the SDK and
 * metadata, the lifecycle methods fan application and activity callbacks out to each component's
 * listeners, and dispatchComponentEvent routes game events to typed behavior callbacks or to the
 * generic dispatchEvent. Iteration follows HashMap order, so no order among components is
 * guaranteed.
 */
package com.selnovex.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Xml;

import com.selnovex.ad.sdk.core.IAdActivityListener;
import com.selnovex.ad.sdk.core.IAdApplicationListener;
import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.core.IBehaviorComponent;
import com.selnovex.ad.sdk.core.IExtendedComponent;
import com.selnovex.ad.sdk.utils.Log;
import com.selnovex.ad.sdk.utils.Util;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class ExtendedComponentFactory implements IAdApplicationListener, IAdActivityListener {
    private static final String COMPONENT_FILE_NAME = "dfadsdk_extended_components.xml";
    private static ExtendedComponentFactory instance;
    /**
     * Keyed by component type, so a later plugin entry with the same type replaces the earlier
     * one. This map is the state read by every other method.
     */
    private Map<Integer, IExtendedComponent> supportedComponents = new HashMap<>();
    private ExtendedComponentFactory() {
    }

    /**
     * Creates the single instance lazily on the first call and returns that same object
     * afterwards.
     */
    static ExtendedComponentFactory getInstance() {
        if (instance == null) {
            instance = new ExtendedComponentFactory();
        }

        return instance;
    }

    /**
     * Returns this, whether or not anything loaded, so callers can chain a lifecycle call as
     * DFAdApi does. Entries are added to the existing map and never cleared, so calling load again
     * re-adds or replaces components.
     */
    public ExtendedComponentFactory load(final Context context) {
        String componentsXml = Util.getAssetConfigs(context, COMPONENT_FILE_NAME);
        // A missing asset is not an error; the factory simply stays empty.
        if (componentsXml == null) {
            return this;
        }

        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(new StringReader(componentsXml));
            int eventType = pullParser.getEventType();

            // Only plugin start tags matter; every other event, including end tags and text, just
            // advances the parser.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("plugin".equals(pullParser.getName())) {
                            String clazz = pullParser.getAttributeValue(null, "name");
                            // A missing or non-numeric type attribute throws
                            // NumberFormatException, which is caught below. That stops parsing of
                            // the rest of the file, but components already registered stay in the
                            // map.
                            int type = Integer.valueOf(pullParser.getAttributeValue(null, "type"));
                            IExtendedComponent component = createPluginInstance(context, type, clazz);
                            if (component != null) {
                                // The key is the component's own type, which createPluginInstance
                                // has already checked against the declared type.
                                supportedComponents.put(component.getType(), component);
                                Log.d("Curr Supported Plugin: " + component.getType() + "; name:" + clazz);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                    default:
                        break;
                }

                eventType = pullParser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Parse failures are only printed, so a malformed file yields whatever components were
        // registered before the failing tag.
        return this;
    }

    /**
     * Passes the same SDK and metadata to every registered component. On an empty map it does
     * nothing and still returns this.
     */
    protected ExtendedComponentFactory initComponents(final IAdSDK adSDK, final Bundle metaData) {
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return this;
        }

        for (IExtendedComponent component : supportedComponents.values()) {
            if (component == null) {
                continue;
            }

            component.init(adSDK, metaData);
        }

        return this;
    }

    /**
     * The cast is unchecked, so it cannot fail here. A component whose real type does not match
     * the caller's E fails with ClassCastException where the result is assigned. An unregistered
     * type returns null.
     */
    protected <E extends IExtendedComponent> E getComponent(final int type) {
        if (supportedComponents == null || !supportedComponents.containsKey(type)) {
            return null;
        }

        return (E) supportedComponents.get(type);
    }

    /**
     * Needs a public constructor that takes a Context. Any listed reflection failure, or a class
     * that is not an IExtendedComponent, is printed and yields null, so the plugin is skipped.
     */
    private IExtendedComponent createPluginInstance(Context context, int type, String clazz) {
        try {
            Class<?> provider = Class.forName(clazz);

            // get instance
            Constructor constructor = provider.getConstructor(Context.class);
            IExtendedComponent component = (IExtendedComponent) constructor.newInstance(context);
            // Rejects a plugin whose runtime type disagrees with the XML. For example, type="2" in
            // the file with getType() returning 3 gives null, and nothing is registered.
            return component.getType() == type ? component : null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    // ========== Lifecycle Methods begin ==========

    @Override
    public void onAppCreate(Context context) {
        // With nothing loaded, this and every lifecycle method below return at once.
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        // Only components that expose an application listener receive the callback; the others are
        // skipped, not treated as errors.
        for (IExtendedComponent component : supportedComponents.values()) {
            if (component.getApplicationListener() != null) {
                component.getApplicationListener().onAppCreate(context);
            }
        }
    }

    @Override
    public void onAppAttachBaseContext(Context context) {
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        for (IExtendedComponent component : supportedComponents.values()) {
            if (component.getApplicationListener() != null) {
                component.getApplicationListener().onAppAttachBaseContext(context);
            }
        }
    }

    @Override
    public void onAppConfigurationChanged(Context context, Configuration newConfig) {
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        for (IExtendedComponent component : supportedComponents.values()) {
            if (component.getApplicationListener() != null) {
                component.getApplicationListener().onAppConfigurationChanged(context, newConfig);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        // Activity callbacks go only to components that expose an activity listener. The same
        // pattern repeats for start, new intent, resume, pause, stop and destroy.
        for (IExtendedComponent component : supportedComponents.values()) {
            if (component.getActivityListener() != null) {
                component.getActivityListener().onCreate(activity);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        for (IExtendedComponent component : supportedComponents.values()) {
            if (component.getActivityListener() != null) {
                component.getActivityListener().onStart(activity);
            }
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        for (IExtendedComponent component : supportedComponents.values()) {
            if (component.getActivityListener() != null) {
                component.getActivityListener().onNewIntent(activity, intent);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        for (IExtendedComponent component : supportedComponents.values()) {
            if (component.getActivityListener() != null) {
                component.getActivityListener().onResume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        for (IExtendedComponent component : supportedComponents.values()) {
            if (component.getActivityListener() != null) {
                component.getActivityListener().onPause(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        for (IExtendedComponent component : supportedComponents.values()) {
            if (component.getActivityListener() != null) {
                component.getActivityListener().onStop(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        for (IExtendedComponent component : supportedComponents.values()) {
            if (component.getActivityListener() != null) {
                component.getActivityListener().onDestroy(activity);
            }
        }
    }

    // ========== Lifecycle Methods end ==========

    public void dispatchComponentEvent(final int eventId, final AdEventOptions options) {
        // Each component receives the event exactly once, either through its typed behavior
        // methods or through its own dispatchEvent.
        if (supportedComponents == null || supportedComponents.isEmpty()) {
            return;
        }

        for (IExtendedComponent component : supportedComponents.values()) {
            if (component instanceof IBehaviorComponent) {
                // The continue keeps behavior components from also getting the generic
                // dispatchEvent. They still get it for ids with no typed method, through the
                // default branch.
                dispatchBehaviorEvent((IBehaviorComponent) component, eventId, options);
                continue;
            }

            component.dispatchEvent(eventId, options);
        }
    }

    /**
     * Null options are replaced with "" for strings and 0 for numbers. For example, EVENT_PAY with
     * null options calls pay("", "", "", 0L). Values from non-null options are passed through as
     * returned.
     */
    private void dispatchBehaviorEvent(final IBehaviorComponent component, final int eventId, final AdEventOptions options) {
        switch (eventId) {
            case DFAdApi.EVENT_ENTER_GAME:
                if (component != null) {
                    component.enterGame(options != null ? options.getRoleId() : "");
                }
                break;
            case DFAdApi.EVENT_REGISTER:
                if (component != null) {
                    component.register(options != null ? options.getUserId() : "");
                }
                break;
            case DFAdApi.EVENT_PAY:
                if (component != null) {
                    component.pay(
                            options == null ? "" : options.getOrderId(),
                            options == null ? "" : options.getProductId(),
                            options != null ? options.getProductName() : "",
                            options == null ? 0L : options.getAmount()
                    );
                }
                break;
            case DFAdApi.EVENT_CREATE_ROLE:
                if (component != null) {
                    component.createRole(options == null ? "" : options.getServiceId(), options != null ? options.getRoleId() : "");
                }
                break;
            case DFAdApi.EVENT_LEVEL_UP:
                if (component != null) {
                    // With null options this becomes levelup(0, "").
                    component.levelup(options == null ? 0 : options.getRoleLevel(), options != null ? options.getRoleId() : "");
                }
                break;
            case DFAdApi.EVENT_LOGIN:
                if (component != null) {
                    component.login(options != null ? options.getUserId() : "");
                }
                break;
            case DFAdApi.EVENT_LOGOUT:
                if (component != null) {
                    // Logout takes nothing from options, so any options passed in are ignored.
                    component.logout();
                }
                break;
            // Ids with no typed method, such as EVENT_START_GAME (14) or any custom id, reach the
            // component's generic dispatchEvent with the options unchanged.
            default:
                if (component != null) {
                    component.dispatchEvent(eventId, options);
                }
                break;
        }
    }
}
