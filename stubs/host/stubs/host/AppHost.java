/*
 * Host part (Robolectric stands in for the Android device): starts the stand-in server and points
 * both SDKs' server settings (manifest meta-data) of the running app at it. Used by tests and stubs/start.
 */
package stubs.host;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.Shadows;

import stubs.server.StandInServer;

public final class AppHost {

    private AppHost() {
    }

    /** Starts the server stand-in on loopback and returns its base address. */
    public static String startServer(Context context) throws Exception {
        String url = StandInServer.start();
        Bundle metaData = Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        metaData.putString(StandInServer.CHANNEL_SERVER_SETTING, url);
        metaData.putString(StandInServer.AD_SERVER_SETTING, url);
        return url;
    }
}
