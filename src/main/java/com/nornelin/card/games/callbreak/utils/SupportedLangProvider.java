package com.nornelin.card.games.callbreak.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SupportedLangProvider {

    /**
     * Puts the device default language first, unless the given locale is Hindi with variant Latn.
     * A fixed list follows, with duplicates skipped. With a default of "fr" the result is fr, ar,
     * bn, es, hi, ne, pt.
     */
    public static List<String> getAvailableLocales(Context context, Locale locale) {
        List<String> locales = new ArrayList<>();
        String localeAsAIsString = "";
        // The check reads the argument, while the language added is the device default's.
        if (!locale.getLanguage().equalsIgnoreCase(new Locale("hi","","").getLanguage()) || !locale.getVariant().equalsIgnoreCase("Latn")) {
            localeAsAIsString = Locale.getDefault().getLanguage();
            locales.add(localeAsAIsString);
        }

        Locale enLocale = new Locale("ar", "", "");
        if (!locales.contains(enLocale.getLanguage())) {
            locales.add(enLocale.getLanguage());
        }
        Locale nlLocale = new Locale("bn", "", "");
        if (!locales.contains(nlLocale.getLanguage())) {
            locales.add(nlLocale.getLanguage());
        }
        Locale esLocale = new Locale("es", "", "");
        if (!locales.contains(esLocale.getLanguage())) {
            locales.add(esLocale.getLanguage());
        }
        Locale frLocale = new Locale("fr", "", "");
        if (!locales.contains(frLocale.getLanguage())) {
            locales.add(frLocale.getLanguage());
        }
        Locale hiLocale = new Locale("hi", "", "");
        if (!locales.contains(hiLocale.getLanguage())) {
            locales.add(hiLocale.getLanguage());
        }
        Locale neLocale = new Locale("ne", "", "");
        if (!locales.contains(neLocale.getLanguage())) {
            locales.add(neLocale.getLanguage());
        }
        Locale poLocale = new Locale("pt", "", "");
        if (!locales.contains(poLocale.getLanguage())) {
            locales.add(poLocale.getLanguage());
        }
        return locales;
    }
}
