// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// The SDK configuration: only the country code, taken from the device's locale.
package com.applovin.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class AppLovinSdkConfiguration {

    private final Context mContext;

    AppLovinSdkConfiguration(Context context) {
        mContext = context;
    }

    /** The country of the context's configuration locale, or of Locale.getDefault(). */
    @SuppressWarnings("deprecation")
    public String getCountryCode() {
        Locale locale = null;
        if (mContext != null) {
            Configuration config = mContext.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = config.getLocales().isEmpty() ? null : config.getLocales().get(0);
            } else {
                locale = config.locale;
            }
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getCountry();
    }
}
