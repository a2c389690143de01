// Stand-in for Facebook Audience Network: no ad is ever requested or shown.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
