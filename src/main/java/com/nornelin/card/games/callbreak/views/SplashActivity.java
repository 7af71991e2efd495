/*
 * Shows a full-screen splash with the version text and a background picked from the stored skin,
 * then opens MainActivity and finishes. Meanwhile it registers Remote Config defaults, fetches and
 * activates remote values, and copies ad unit ids and the ad and background settings into Storage.
 * With no Firebase user it registers a guest through ServerUtil. The login callback and a 5-second
 * fallback timer then race, and switchedToNext lets only the first of them start the transition. A
 * signed-in user moves on after a fixed 3-second delay.
 */
package com.nornelin.card.games.callbreak.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nornelin.card.games.callbreak.BuildConfig;
import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.ads.AdHandler;
import com.nornelin.card.games.callbreak.callbacks.AuthLogInCallback;
import com.nornelin.card.games.callbreak.callbacks.Callback;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.rdb.serverUtils.ServerUtil;
import com.nornelin.card.games.callbreak.utils.LocaleManager;
import com.nornelin.card.games.callbreak.utils.RemoteConfig;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    public static String TAG = SplashActivity.class.getSimpleName();
    ConstraintLayout mainLayout;
    private ImageView overlayImage;
    private TextView versionName;
    private ImageView title_img_callbreak;
    private Animation alphaAnim;
    private Animation.AnimationListener glowListener;
    private int width, height;
    /**
     * The first of the fallback timer, onSuccess or onFail sets this and goes on; later arrivals
     * see true and do nothing. This keeps the guest path from launching MainActivity twice. The
     * signed-in path at the end of onCreate does not consult it.
     */
    private boolean switchedToNext = false;
    /**
     * Created in onCreate on the main thread, so the fallback runnable runs on the UI thread.
     */
    private Handler handlerSafeCase;
    /**
     * Fallback for the guest path, so the splash still moves on if the registration never calls
     * back.
     */
    private Runnable runnableSafeCase = new Runnable() {
        @Override
        public void run() {
            if (!switchedToNext) {
                switchedToNext = true;
                startMainOnCallback();
            }
        }
    };
    /**
     * Both outcomes take the same route, so a failed guest login never blocks entry to
     * MainActivity.
     */
    private AuthLogInCallback authLogInCallback = new AuthLogInCallback() {
        @Override
        public void onSuccess() {
            if (!switchedToNext) {
                switchedToNext = true;
                startMainOnCallback();
            }
        }

        @Override
        public void onFail() {
            if (!switchedToNext) {
                switchedToNext = true;
                startMainOnCallback();
            }
        }
    };
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * A response counts as a login and none as a failure; either way the splash moves on.
     */
    public void registerAsGuest() {
        ServerUtil.registerAsGuest(new Callback() {
            @Override
            public void onResponse(Object data) {
                if (data != null)
                    authLogInCallback.onSuccess();
                else
                    authLogInCallback.onFail();
            }

            // A dismiss alone triggers nothing; the fallback timer is what then moves the splash
            // on.
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this and the fullscreen flag
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        handlerSafeCase = new Handler();
        title_img_callbreak = findViewById(R.id.title_img_callbreak);
        mainLayout = findViewById(R.id.mainLayout);
        overlayImage = findViewById(R.id.overlayImage);
        versionName = findViewById(R.id.versionName);
        // The version text comes from BuildConfig.VERSION_NAME, not from the package info.
        versionName.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
        Utilities.loadImage(SplashActivity.this, R.drawable.overlay, overlayImage, -1, null);
        Utilities.loadImage(SplashActivity.this, R.drawable.title, title_img_callbreak, -1, null);
        // on first install, pick the skin matching the default background
        if (Storage.getInstance().getFirstTimeInstalled()) {
            int defaultSkins = Storage.getInstance().getDefaultGameBg();
            // Example: a stored default of 2 saves "skins_Blue". A value outside 0–3 leaves the
            // skin data unchanged. The default is read here, before this launch's remote fetch
            // starts, so it reflects the value stored by an earlier run.
            switch (defaultSkins) {
                case 0:
                    Storage.getInstance().setSkinsData("skins_Wood");
                    break;
                case 1:
                    Storage.getInstance().setSkinsData("skins_LeatherBlack");
                    break;
                case 2:
                    Storage.getInstance().setSkinsData("skins_Blue");
                    break;
                case 3:
                    Storage.getInstance().setSkinsData("skins_LeatherMaroon");
                    break;
            }
        }
        // Skin names other than these four leave the layout's own background. equals is called on
        // the stored value, so a null here would throw.
        if (Storage.getInstance().getSkinsData().equals("skins_Wood")) {
            mainLayout.setBackground(getResources().getDrawable(R.drawable.bg_wood));
        } else if (Storage.getInstance().getSkinsData().equals("skins_LeatherBlack")) {
            mainLayout.setBackground(getResources().getDrawable(R.drawable.bg_leatherblack));
        } else if (Storage.getInstance().getSkinsData().equals("skins_Blue")) {
            mainLayout.setBackground(getResources().getDrawable(R.drawable.bg_blue));
        } else if (Storage.getInstance().getSkinsData().equals("skins_LeatherMaroon")) {
            mainLayout.setBackground(getResources().getDrawable(R.drawable.bg_maroon));
        }
        // Starts the asynchronous defaults-then-fetch chain; the navigation timers below do not
        // wait for it.
        setDefaultConfig();
        MobileAds.initialize(this);
        FirebaseAuth.getInstance();
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            registerAsGuest();
            // Removing first leaves at most one pending timer. Unless the guest login answers
            // first, the total delay is 5000 + 1000 = 6000 ms before MainActivity opens.
            handlerSafeCase.removeCallbacks(runnableSafeCase);
            handlerSafeCase.postDelayed(runnableSafeCase, 5000);
        } else {
            // Signed-in path: 3000 ms here plus the 1000 ms inside startMainOnCallback gives 4000
            // ms before MainActivity opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMainOnCallback();
                }
            }, 3000);
        }
    }

    /**
     * Registering defaults first means a config read for a key with no fetched value returns these
     * values. For example, OPEN_AD_FREQUENCY reads 2 and GAME_BACKGROUND_SKIN_DEFAULT reads 0.
     */
    private void setDefaultConfig() {
        final Map<String, Object> remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put(RemoteConfig.CONFIG_VERSION, RemoteConfig.DEFAULT_CONFIG_VERSION);
        remoteConfigDefaults.put(RemoteConfig.AD_EXPIRATION_TIME_KEY, RemoteConfig.AD_EXPIRATION_TIME);
        remoteConfigDefaults.put(RemoteConfig.GOOGLE_ADS, AdHandler.GOOGLE_ADS);
        remoteConfigDefaults.put(RemoteConfig.GAME_BACKGROUND_SKIN_DEFAULT, 0);
        remoteConfigDefaults.put(RemoteConfig.OPEN_AD_FREQUENCY, 2);
        remoteConfigDefaults.put(RemoteConfig.SHOW_APP_OPEN_AD_KEY, 0);
        if (getApplicationContext() != null) {
            FirebaseRemoteConfig config = getRemoteConfig();
            // getRemoteConfig returns null if there is no application context or creating the
            // instance threw; in that case no defaults are set and no fetch happens.
            if (config != null)
                config.setDefaultsAsync(remoteConfigDefaults).addOnCompleteListener(SplashActivity.this,
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                fetchRemoteConfig();
                            }
                        });

        }

    }

    private void fetchRemoteConfig() {
        try {
            final FirebaseRemoteConfig config = getRemoteConfig();
            if (config != null)
                config.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        String googleAdsJson = config.getString(RemoteConfig.GOOGLE_ADS);
                        if (googleAdsJson != null && !googleAdsJson.isEmpty()) {
                            try {
                                // A JSON parse error is caught below before any id is stored, so
                                // every stored ad id keeps its earlier value. A key missing from
                                // the object skips only its own setter.
                                JSONObject jsonObj = new JSONObject(googleAdsJson);
                                Log.d("AdHandler ", "remote config json obj " + jsonObj);

                                if (jsonObj.has("app_id") && jsonObj.getString("app_id") != null) {
                                    Storage.getInstance().setAppId(jsonObj.getString("app_id"));
                                }
                                if (jsonObj.has("i_ex") && jsonObj.getString("i_ex") != null) {
                                    Storage.getInstance().setInterstitialExitScreenAdId(jsonObj.getString("i_ex"));
                                }
                                if (jsonObj.has("i_hm") && jsonObj.getString("i_hm") != null) {
                                    Storage.getInstance().setInterstitialHomeScreenAdId(jsonObj.getString("i_hm"));
                                }
                                if (jsonObj.has("i_gr") && jsonObj.getString("i_gr") != null) {
                                    Storage.getInstance().setInterstitialRoundAdId(jsonObj.getString("i_gr"));
                                }
                                if (jsonObj.has("i_gs") && jsonObj.getString("i_gs") != null) {
                                    Storage.getInstance().setInterstitialGameStartAdId(jsonObj.getString("i_gs"));
                                }
                                if (jsonObj.has("b_ad") && jsonObj.getString("b_ad") != null) {
                                    Storage.getInstance().setGlobalAdaptiveBannerAdId(jsonObj.getString("b_ad"));
                                }
                                if (jsonObj.has("b_rt") && jsonObj.getString("b_rt") != null) {
                                    Storage.getInstance().setBannerAdIdsExitScreen(jsonObj.getString("b_rt"));
                                }
                                if (jsonObj.has("appOpenAdId") && jsonObj.getString("appOpenAdId") != null) {
                                    Storage.getInstance().setAppOpenAdId(jsonObj.getString("appOpenAdId"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Each long is narrowed to int for Storage. The background index is later
                        // turned into a skin only while getFirstTimeInstalled is true.
                        long background = config.getLong(RemoteConfig.GAME_BACKGROUND_SKIN_DEFAULT);
                        Storage.getInstance().setDefaultGameBg((int) background);
                        long openAdEvery = config.getLong(RemoteConfig.OPEN_AD_FREQUENCY);
                        Storage.getInstance().setOpenAppAdFrequency((int) openAdEvery);
                        long openAdShow = config.getLong(RemoteConfig.SHOW_APP_OPEN_AD_KEY);
                        Storage.getInstance().setShowAppOpenAd((int) openAdShow);
                        // Expiry is stored as the full long, without narrowing.
                        long expiry = config.getLong(RemoteConfig.AD_EXPIRATION_TIME_KEY);
                        Storage.getInstance().setAdExpiryTime(expiry);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    private void getKeyHash() {
        // Logs the SHA hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    64);
            // A fresh digest per signature keeps the hashes separate. Each one is Base64-encoded
            // and logged at error level under "hash key".
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key", new String(Base64.encode(md.digest(), 0)));

            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());

        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * Each call posts its own launch 1000 ms later, so two calls would open MainActivity twice.
     * This is why the guest-path callers check switchedToNext first.
     */
    private void startMainOnCallback() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();
                }
            }, 1000);

        } catch (Exception e) {

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before any resources are read makes getString and the layout
        // use the locale that LocaleManager chooses.
        super.attachBaseContext(LocaleManager.setLocale(newBase, false));
    }


    /**
     * Creates the Remote Config instance once and caches it in the field. Later calls return the
     * same object, or null when there is no application context.
     */
    private FirebaseRemoteConfig getRemoteConfig() {
        if (getApplicationContext() != null) {
            try {
                if (mFirebaseRemoteConfig == null) {
                    mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                    // 60 * 60 = 3600 s, so a fetch within an hour of the last one is served from
                    // the cache instead of the network. The settings are applied asynchronously,
                    // and the instance is returned without waiting for them.
                    FirebaseRemoteConfigSettings cfg = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(60 * 60).build();
                    mFirebaseRemoteConfig.setConfigSettingsAsync(cfg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return mFirebaseRemoteConfig;
    }

}
