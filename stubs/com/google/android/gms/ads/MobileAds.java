// Stand-in for the ads SDK's entry point: records init, request configuration, volume.
package com.google.android.gms.ads;

import adsdk.AudienceSettings;

import android.content.Context;

public class MobileAds {

    public static boolean initialized;
    public static AudienceSettings requestConfiguration;
    public static float appVolume = 1f;

    /** Initialises the SDK. */
    public static void initialize(Context context) {
        initialized = true;
    }

    /** Sets the request configuration. */
    public static void setRequestConfiguration(AudienceSettings settings) {
        requestConfiguration = settings;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
