/*
 * Stores the chosen locale as a JSON string in private SharedPreferences and applies it to a
 * Context. setLocale reads the stored choice through getLanguage, which falls back to the process
 * default locale when nothing is stored or the JSON fails to parse. setNewLocale then writes the
 * locale back, records its language code in currentLanguage and returns a new context built from a
 * copied configuration. updateResources also changes the process default locale and sends a
 * "LANG_CHANGED" broadcast limited to the app's package.
 */
package com.nornelin.card.games.callbreak.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.nornelin.card.games.callbreak.CallBreakApp;
import com.nornelin.card.games.callbreak.R;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleManager {
	/**
	 * Language code of the last locale applied, such as "en"; null until setNewLocale has run.
	 */
	private static String currentLanguage;

	public static String getCurrentLanguage() {
		return currentLanguage;
	}

	/**
	 * Callers must use the returned context, since the argument keeps its old configuration.
	 */
	public static Context setLocale(Context context, boolean test) {
		Log.d(CallBreakApp.CONFIG_TAG," setLocale ");
		return setNewLocale(context, getLanguage(context), test);
	}

	public static Context setNewLocale(Context c, Locale newLocale, boolean test) {
		persistLanguage(c, newLocale);
		currentLanguage = newLocale.getLanguage();
		return updateResources(c, newLocale, test);
	}

	public static Locale getLanguage(Context c) {
		String selLanguage = getSelectedLocale(c);

		Locale locale = null;
		if(selLanguage == null || selLanguage.isEmpty()) {
			//if language never has been set, set to current language
			locale = Locale.getDefault();
		} else {
			try {
				JSONObject langObj = new JSONObject(selLanguage);
				// Missing keys get defaults: language becomes "en" and country and variant become
				// empty, so {"country":"US"} gives en_US.
				locale = new Locale(langObj.optString("language", Locale.ENGLISH.getLanguage()),langObj.optString("country", ""),langObj.optString("variant", ""));
			} catch (JSONException e) {
				e.printStackTrace();
				locale = Locale.getDefault();
			}
		}

		return locale;
	}

	/**
	 * Writes, for example, {"language":"fr","country":"FR","variant":""}, the same shape
	 * getLanguage parses back.
	 */
	private static void persistLanguage(Context c, Locale l) {
		try{
			JSONObject langObj = new JSONObject();
			langObj.put("language", l.getLanguage());
			langObj.put("country", l.getCountry());
			langObj.put("variant", l.getVariant());
			setSelectedLocale(c, langObj.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private static Context updateResources(Context context, Locale locale, boolean test) {
		// Changes the default for the whole process, so later fallbacks in getLanguage return this
		// locale.
		Locale.setDefault(locale);
		Resources res = context.getResources();
		Configuration config = new Configuration(res.getConfiguration());

		config.setLocale(locale);
		context = context.createConfigurationContext(config);
		try {
			Intent intent = new Intent("LANG_CHANGED");
			// Setting the package keeps the broadcast from reaching other apps.
			intent.setPackage(context.getApplicationContext().getPackageName());
			context.sendBroadcast(intent);
		} catch (NullPointerException e) {
			Log.d("Exception", "" + e.getMessage());
		}

		context = context.createConfigurationContext(config);

		// When test is true, a second LANG_CHANGED broadcast is sent, and any failure it raises is
		// ignored.
		if (test) {
			try {
				Intent intent = new Intent("LANG_CHANGED");
				intent.setPackage(context.getApplicationContext().getPackageName());
				context.sendBroadcast(intent);
			} catch (Exception e) {
			}
		}

		Log.d(CallBreakApp.CONFIG_TAG," "+config.toString());
		return context;
	}

	private static void setSelectedLocale(Context c, String language) {
		// With a null context nothing is written.
		if (c != null) {
			SharedPreferences preferences = c.getSharedPreferences(c.getResources().getString(R.string.locale_preference_file), Context.MODE_PRIVATE);
			preferences.edit().putString(c.getString(R.string.preferences_SelectedLocale), language).apply();
		}
	}

	public static String getSelectedLocale(Context c) {
		if (c != null) {
			SharedPreferences preferences = c.getSharedPreferences(c.getResources().getString(R.string.locale_preference_file), Context.MODE_PRIVATE);
			// Returns null when no locale was ever saved, which getLanguage treats the same as an
			// empty value.
			return preferences.getString(c.getString(R.string.preferences_SelectedLocale), null);
		}
		return null;
	}

	public static List<String> getAvailableLocales(Context context) {
		return SupportedLangProvider.getAvailableLocales(context, getLanguage(context));
	}

}
