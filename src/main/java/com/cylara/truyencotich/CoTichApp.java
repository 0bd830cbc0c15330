/*
 * Sets up process-wide services when the app starts, and exposes the application object and a
 * lazily built preferences store through static accessors. onCreate records the instance first, so
 * getPreferences, which passes that instance to StoreBox, works only once startup has run. It then
 * initializes Firebase, the interstitial helper, mobile ads and Freezer, and finally starts a
 * remote config fetch whose result is only logged.
 */
package com.cylara.truyencotich;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.cylara.truyencotich.ads.InterstitialUtils;
import com.cylara.truyencotich.database.BooksPreferences;
import com.cylara.truyencotich.utils.LogUtils;

import fr.lanvelor.android.freezer.Freezer;

import net.orange_box.storebox.StoreBox;

public class CoTichApp extends MultiDexApplication {

    public static CoTichApp instance;
    public static BooksPreferences preferences;

    static {
        // Runs once when the class loads, before any activity inflates a layout, so AppCompat can
        // load vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static CoTichApp getInstance() {
        return instance;
    }

    public static BooksPreferences getPreferences() {
        // Built on the first call and cached in the static field, so later calls return the same
        // object.
        if (preferences == null)
            preferences = StoreBox.create(getInstance(), BooksPreferences.class);
        return preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiDex.install(this);
        FirebaseApp.initializeApp(this);
        InterstitialUtils.getInstance().init(this);
        MobileAds.initialize(this, initializationStatus -> LogUtils.e("MobileAds initialize"));
        initReserved();

        Freezer.onCreate(this);
        configureRemoteConfig();
    }

    public final void initReserved() {
    }

    public final void configureRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings
                .Builder()
                .setMinimumFetchIntervalInSeconds(43200L)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Defaults from the XML resource apply until a fetch activates server values; the listener
        // only logs whether activation changed anything.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        LogUtils.d("Config params updated: " + updated);
                    } else {
                        LogUtils.d("Fetch failed");
                    }
                });
    }
}
