// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// Holds the SDK state shared by the stand-in ads: whether initializeSdk has been called, and
// the ad units listed in applovin-ad-units.properties with the revenue one shown ad pays.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppLovinSdk {

    private static final String AD_UNITS = "/applovin-ad-units.properties";

    private static AppLovinSdk sInstance;
    private static volatile boolean sInitialized;
    private static Properties sAdUnits;

    private Context mContext;

    private AppLovinSdk() {
    }

    /** One instance for the process; getConfiguration reads the country of the latest context. */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        sInstance.mContext = context;
        return sInstance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdkConfiguration configuration = getInstance(context).getConfiguration();
        sInitialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    /** Used by the stand-in ads: loads fail until initializeSdk has been called. */
    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Used by the stand-in ads: the revenue in USD one shown ad of this unit pays, or null when
     * applovin-ad-units.properties does not list the unit.
     */
    public static Double getAdUnitRevenue(String adUnitId) {
        String value = adUnits().getProperty(String.valueOf(adUnitId));
        return value == null ? null : Double.valueOf(value.trim());
    }

    public void showMediationDebugger() {
        // Nothing to debug: there is no mediation here.
    }

    public void setMediationProvider(String mediationProvider) {
        // Only MAX is served here.
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return new AppLovinSdkConfiguration(mContext);
    }

    private static synchronized Properties adUnits() {
        if (sAdUnits == null) {
            Properties adUnits = new Properties();
            InputStream in = AppLovinSdk.class.getResourceAsStream(AD_UNITS);
            if (in == null) {
                throw new IllegalStateException(AD_UNITS + " is not on the class path");
            }
            try {
                adUnits.load(in);
                in.close();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + AD_UNITS, e);
            }
            sAdUnits = adUnits;
        }
        return sAdUnits;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
