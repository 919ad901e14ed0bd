// Stand-in for Google Play Services common: the outcome of a connection attempt or an availability
// check. Only the SUCCESS code is used by callers; the code of a result can be read back.
package com.google.android.gms.common;

public class ConnectionResult {

    /** The services are there and the connection worked. */
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
