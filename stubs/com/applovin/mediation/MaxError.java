// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// Why a load or a show failed: a code and a message.
package com.applovin.mediation;

public class MaxError {

    private final int mCode;
    private final String mMessage;

    public MaxError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
