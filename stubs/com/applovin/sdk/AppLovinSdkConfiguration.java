// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// The SDK configuration: only the country code, that of the device's locale.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkConfiguration {
    private final Context mContext;

    AppLovinSdkConfiguration(Context context) {
        mContext = context;
    }

    public String getCountryCode() {
        return mContext.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
