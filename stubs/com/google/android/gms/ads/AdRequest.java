// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API): AdRequest and its Builder.
package com.google.android.gms.ads;

public final class AdRequest {

    /**
     * The request failed for lack of a network connection; with no ad server every request ends so.
     */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Test devices only matter to an ad server, so the id is not kept.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
