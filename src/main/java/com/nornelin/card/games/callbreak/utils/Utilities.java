/*
 * Collects stateless helpers used across the game: Glide image loading with lifecycle checks and
 * circular avatars, random draws for AI timing, names and chances, and device queries for country,
 * network, screen size and signing hash. It also covers unit and coin formatting, vibration and
 * app locale switching. Most Glide loaders route through isValidContextForGlide, which either
 * falls back to the application context or skips the load when an Activity is finishing or
 * destroyed. showCircularUserAvatar picks between the two private circular loaders by the kind of
 * avatar name.
 */
package com.nornelin.card.games.callbreak.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.nornelin.card.games.callbreak.CallBreakApp;
import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.data.prefrences.UserPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class Utilities {



    /**
     * Uses the application context when the given one is null or belongs to a finishing or
     * destroyed Activity. Both listener methods return false, so Glide still puts the placeholder,
     * error or loaded drawable on the view itself; the callback, which may be null, is only
     * notified.
     */
    public static void loadImage(Context context, int imageDrawableId, final ImageView targetImageView,int placeholderImage,GlideCallBack glideCallBack)
    {
        try {
            Glide.with(!isValidContextForGlide(context) ? CallBreakApp.getContext() : context)
                    .load(imageDrawableId)
                    .placeholder(placeholderImage)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if(glideCallBack!=null) {
                                glideCallBack.onFailed();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.e("Glide", model.toString());
                            if(glideCallBack!=null) {
                                glideCallBack.onLoaded();
                            }
                            return false;
                        }
                    })
                    .into(targetImageView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DevLog","Utilities load img error "+e.getMessage());
        }
    }

    /**
     * An Activity counts as unusable once it is finishing or destroyed; any other non-null
     * Context, such as the application context, counts as valid.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Skips the load when the context or the view is null. The placeholder also serves for a null
     * model and for errors, and the image is center-cropped.
     */
    public static void loadImage(Context context, int imageDrawableId,
                                 ImageView targetImageView,int placeholderImage){
        if(context != null && targetImageView != null){
            try {

                Glide
                        .with(context)
                        .load(imageDrawableId)
                        .placeholder(placeholderImage)
                        .fallback(placeholderImage)
                        .error(placeholderImage)
                        .centerCrop()
                        .into(targetImageView);

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void loadImage(Context context, int imageDrawableId,
                                 ImageView targetImageView){
        // No null or lifecycle checks are made here. An exception from Glide, such as the one it
        // throws for a destroyed Activity, is caught and printed.
        try {

            Glide
                    .with(context)
                    .load(imageDrawableId)
                    .into(targetImageView);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getProbability(int probabilityInPercent) {
        // nextInt(100) yields 0 to 99, so 30 is true for 30 of 100 values, 0 or less is never
        // true, and 100 or more is always true.
        return new Random().nextInt(100) < probabilityInPercent;
    }

    public static boolean equalInts(Integer a, Integer b) {
        if (a == null && b == null)
            return true;
        if (a == null || b == null)
            return false;
        // Compares the unboxed values, since == on two Integer objects compares references; two
        // nulls count as equal and one null as unequal.
        return a.intValue() == b.intValue();
    }

    /**
     * Sources are tried in order: the country saved in Storage, then the SIM's ISO code, then the
     * network's ISO code unless the phone is CDMA. A code is kept only when it is two letters
     * long, and it is upper-cased, so np becomes NP. Any exception, such as one from a null
     * context, is swallowed, and an empty string is returned when nothing is found.
     */
    public static String getUserCountry(Context context) {

        String countryId = null;

        try {
            countryId = Storage.getUserCountry();

            if (countryId == null || countryId.isEmpty()) {

                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                String simCountry = tm.getSimCountryIso();

                if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                    countryId = simCountry.toUpperCase(Locale.ENGLISH);
                } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkCountry = tm.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                        countryId = networkCountry.toUpperCase(Locale.ENGLISH);
                    }
                }
            }
        } catch (Exception ignored) {

        }

        if(countryId == null){
            countryId = "";
        }

        return countryId;
    }

    public static void vibrate(Context context) {


        try {

            if (! UserPreferences.getInstance(context).isVibrateOn()) {
                return;
            }

            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v == null) {
                return;
            }

            // API 26 and later get a single 20 ms pulse at default strength. Older devices run the
            // pattern wait 0, buzz 10, pause 200, buzz 20, pause 200 (in milliseconds), where -1
            // means no repeat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(20,
                        VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                long[] pattern = {0, 10, 200, 20, 200};
                v.vibrate(pattern, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws 0 to 199 and maps ranges to delays: 100 values give 1 s (50%), 30 give 2 s, 20 each
     * give 3 s and 4 s, 10 each give 6 s and 7 s, 8 give 9 s and the last 2 give 12 s. For
     * example, 175 falls in 170 to 179 and yields 6000. When MAX_THINK_TIME_AI_PLAYERS is 1 or
     * less, the draw is ignored and DELAY_BID_CALLOUT is returned.
     */
    public static long getThinkTimeAiPlayers() {
        int randomValue = new Random().nextInt(200);
        long result = Constants.DELAY_BID_CALLOUT;

        if (Constants.MAX_THINK_TIME_AI_PLAYERS <= 1) return result;

        if (randomValue < 100) {
            result = 1000; // 1 seconds
        } else if (randomValue < 130) {
            result = 2000; // 2 seconds
        } else if (randomValue < 150) {
            result = 3000; // 3 seconds
        } else if (randomValue < 170) {
            result = 4000; // 4 seconds
        } else if (randomValue < 180) {
            result = 6000; // 6 seconds
        } else if (randomValue < 190) {
            result = 7000; // 7 seconds
        } else if (randomValue < 198) {
            result = 9000; // 9 seconds
        } else if (randomValue < 200) {
            result = 12000; // 12 seconds
        }
        return result;
    }

    /**
     * From API 17 the real display size is used, which includes the areas taken by system bars;
     * older versions fall back to DisplayMetrics, which may exclude them.
     */
    public static int getScreenWidth(Activity activity) {

        if (Build.VERSION.SDK_INT >= 17){
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
            return size.x;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Follows the same rule as getScreenWidth, using the y size or heightPixels.
     */
    public static int getScreenheight(Activity activity) {
        if (Build.VERSION.SDK_INT >= 17){
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
            return size.y;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * A missing name shows the drawable returned for an empty name, and bot1 shows a plain white
     * circle. Other names are first passed through mapServerAvatarToActualAvatarName unless they
     * are bot resources. The result is then shown as a local avatar drawable, or as a 150 by 150
     * Facebook Graph picture (with fb_ removed) for names isFbImage accepts, or else it is handed
     * to Glide as a URL or path string.
     */
    public static void showCircularUserAvatar(Context context, ImageView avatar, String avatarName) {

        if (avatarName == null || avatarName.isEmpty()) {
            loadCircularImage(context, DrawableResources.getUserAvatarDrawable(context, ""), avatar, R.drawable.circle_white);
        } else if (avatarName.equals("bot1")) {
            loadCircularImage(context, R.drawable.circle_white, avatar, R.drawable.circle_white);
        } else {
            if (!DrawableResources.isAvatarBotResource(avatarName)) {
                avatarName = DrawableResources.mapServerAvatarToActualAvatarName(avatarName);
            }

            if (DrawableResources.isAvatarResource(avatarName)) {
                loadCircularImage(context, DrawableResources.getUserAvatarDrawable(context, avatarName), avatar, R.drawable.circle_white);
            } else if (DrawableResources.isFbImage(avatarName)) {
                loadCircularImage(context, "https://graph.facebook.com/" + avatarName.replace("fb_", "") + "/picture?width=150&height=150", avatar, R.drawable.circle_white);
            } else {
                loadCircularImage(context, avatarName, avatar, R.drawable.circle_white);
            }
        }
    }

    // Loads a drawable resource as a circular bitmap
    private static void loadCircularImage(final Context context, int imageDrawableId, final ImageView imageView, int placeHolderImage) {
        // Unlike the String overload, an invalid context skips the load instead of falling back to
        // the application context, so the view keeps its current image.
        if (!Utilities.isValidContextForGlide(context)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(imageDrawableId)
                .placeholder(placeHolderImage)
                .fallback(placeHolderImage)
                .error(placeHolderImage)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    // Overriding setResource wraps the decoded bitmap in a RoundedBitmapDrawable
                    // set to circular, which clips it to a circle, instead of setting the bitmap
                    // on the view directly.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // Loads an image url or name as a circular bitmap
    private static void loadCircularImage(Context context, String imageUrl, final ImageView imageView, int placeHolderImage) {

        // The context used for the request also supplies the Resources for the rounded drawable,
        // so both come from the same valid context when the Activity is gone.
        final Context glideContext = !Utilities.isValidContextForGlide(context) ? CallBreakApp.getContext() : context;
        Glide.with(glideContext)
                .asBitmap()
                .load(imageUrl)
                .placeholder(placeHolderImage)
                .fallback(placeHolderImage)
                .error(placeHolderImage)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(glideContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Scales by densityDpi / 160, 160 dpi being the baseline density, so 10 dp at 480 dpi gives 30
     * px. With no context, the system's display metrics are used.
     */
    public static float convertDpToPixel(float dp, Context context) {
        if (context == null) {
            return dp * Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
        }

        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager, no active network, a
     * network that isn't connected, or any exception.
     */
    public static boolean isConnectedToInternet(Context context) {

        if (context == null) return false;

        boolean result = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = null;
            if (connectivity != null) {
                activeNetwork = connectivity.getActiveNetworkInfo();
            }
            result = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //For showing value as 1K for 1000 coins
    public static String getCoinCountText(long coins, long COIN_COUNT_MIN_VALUE) {

        // Values below the threshold, including negatives, are returned unformatted. A threshold
        // under 1000 still enters the loop, which always divides once, so 500 with a threshold of
        // 100 becomes 0.5 with K.
        if (coins < COIN_COUNT_MIN_VALUE) return String.valueOf(coins);

        //We need the parameter as double otherwise we will probably lose precision of the real data value
        double count = coins;
        String toReturn = String.valueOf(coins);

        DecimalFormatSymbols sm = new DecimalFormatSymbols(Locale.ENGLISH);
        sm.setDecimalSeparator('.');
        sm.setGroupingSeparator(',');

        //The decimal formatter, pattern is always equal but suffix will be the result of the loop
        DecimalFormat formatter = new DecimalFormat("0.#");
        formatter.setDecimalFormatSymbols(sm);


        String suffix = null;
        boolean breakable = false;
        //Here we check if we have more than 1K, 1M, etc
        while (count >= 1000 || suffix == null) { // 1K = 1000, 1M = 1000000, 1B = 1000000000

            if (suffix != null && suffix.equals("B")) { // "B" is the largest suffix, so the value is formatted as it is

                if (suffix.equals("B"))
                    breakable = true;
            } else {
                // Each pass divides by 1000 and moves the suffix from K to M to B, and formatting
                // happens once the count drops under 1000. For example, 1234 gives 1.234 with K,
                // which the 0.#-pattern renders as 1.2; 2,500,000,000 passes through K and M
                // before ending at 2.5 with B.
                count = count / 1000L;
                suffix = getNextCountSuffix(suffix);
            }

            // When the suffix is already B and the count is still 1000 or more, breakable is set
            // and the count is formatted as it stands: 5,000,000,000,000 gives 5000 with B.
            if (breakable || count < 1000) { //Format the string
                toReturn = String.format(new Locale("en"), "%1s%2s", formatter.format(count), suffix);
            }
            if (breakable)
                break;
        }

        return toReturn;
    }

    /**
     * Advances null to K and K to M; anything else, including B, maps to B.
     */
    private static String getNextCountSuffix(String suffix) {

        if (suffix == null) {
            suffix = "K";
        } else {
            switch (suffix) {
                case "K":
                    suffix = "M";
                    break;
                default:
                    suffix = "B";
                    break;

            }
        }
        return suffix;
    }

    /**
     * Returns 0 for null, empty or non-numeric text such as 12a, and for values outside the int
     * range, so a result of 0 cannot tell a failed parse from the text 0.
     */
    public static int parseInt(String text) {
        int result = 0;
        try {
            result = Integer.parseInt(text);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Joins one random adjective and one random noun with no separator. Both arrays must be
     * non-empty, since nextInt(0) throws.
     */
    public static String getRandomName(){
        return Constants.ALL_ADJECTIVES[new Random().nextInt(Constants.ALL_ADJECTIVES.length)]+ Constants.ALL_NOUNS[new Random().nextInt(Constants.ALL_NOUNS.length)];
    }


    /**
     * Hashes the first signing certificate with SHA (SHA-1) and Base64-encodes it with flags 0,
     * Android's DEFAULT, which appends a trailing newline. It returns an empty string when there
     * are no signatures or on any exception. Unlike the rest of this class, it is an instance
     * method.
     */
    public String getSignatureHash() {
        try {
            PackageInfo info = CallBreakApp.getContext().getPackageManager().getPackageInfo(CallBreakApp.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return new String(Base64.encode(md.digest(), 0));
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Classifies the active connection as WIFI, 2G, 3G or 4G from its type and mobile subtype.
     * Other types or subtypes give Unknown, and having no connected network gives No Internet.
     * Nothing is caught, so the context and its ConnectivityManager must be non-null.
     */
    public static String getNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19: // LTE carrier aggregation
                        return "4G";
                    default:
                        return "Unknown";
                }
            } else {
                return "Unknown";
            }

        }
        return "No Internet";
    }
    /**
     * Applies the locale through LocaleManager before saving. The raw code is what gets stored, so
     * Hinglish is saved as is and mapped again by getLocaleForName on later use.
     */
    public static void setAppLocale(Context context, String selectedLangCode, boolean forceUpdate) {
        Locale newLocale = getLocaleForName(selectedLangCode);
        LocaleManager.setNewLocale(context, newLocale, forceUpdate);
        Storage.getInstance().setLanguage(selectedLangCode);
    }

    /**
     * Only Hinglish is special: it maps to language hi with variant Latn, the form
     * SupportedLangProvider tests for. Any other string is used as the language code, and a null
     * name throws, because a switch on a String calls hashCode.
     */
    public static Locale getLocaleForName(String newLangName) {
        switch(newLangName) {
            case "Hinglish" :
                return new Locale("hi", "", "Latn");
            default: return new Locale(newLangName, "", "");
        }
    }
}
