// Stand-in for Firebase Remote Config (firebase-config): FirebaseRemoteConfigSettings and its
// Builder.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        /**
         * The timeout only shapes fetches, which cannot reach a server here, so it is not kept.
         */
        public Builder setFetchTimeoutInSeconds(long duration) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
