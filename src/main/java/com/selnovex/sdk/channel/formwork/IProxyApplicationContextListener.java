/*
 * Application lifecycle listener that can also be handed the current Application instance.
 */
package com.selnovex.sdk.channel.formwork;

import android.app.Application;

public interface IProxyApplicationContextListener extends IProxyApplicationListener {
    void setCurrentApplication(Application application);
}
