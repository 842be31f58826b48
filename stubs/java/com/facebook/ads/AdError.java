// Stand-in for the Audience Network SDK (com.facebook.ads), which is not served to this build.
package com.facebook.ads;

public class AdError {
    /**
     * The SDK's NO_FILL also uses code 1001, but with the message "No Fill".
     */
    public static final AdError NO_FILL = new AdError(1001, "No fill: the ad network is not available in this build");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
