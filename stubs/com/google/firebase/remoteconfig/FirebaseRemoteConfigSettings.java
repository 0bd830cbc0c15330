// Stand-in for Firebase Remote Config (firebase-config): FirebaseRemoteConfigSettings and its
// Builder.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        /**
         * The interval only spaces fetches, which cannot reach a server here, so it is not kept.
         */
        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
