/*
 * Stand-in for the device-id library's entry (com.bun.miitmdid), which DFAdApi.onAppAttachBaseContext
 * initialises. The real library loads its native part here; the stand-in has nothing to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
