/*
 * Builds an ordered list of language codes, with no duplicates: the device's default language
 * first, then a fixed set of codes added in a set order.
 */
package com.nornelin.card.games.callbreak.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SupportedLangProvider {

    public static List<String> getAvailableLocales(Context context, Locale locale) {
        List<String> locales = new ArrayList<>();
        String defaultLanguage = "";
        // The default language is left out only when the passed locale is Hinglish, meaning
        // language hi with variant Latn; for any other locale it leads the list. The code comes
        // from Locale.getDefault, not from the passed locale.
        if (!locale.getLanguage().equalsIgnoreCase(new Locale("hi","","").getLanguage()) || !locale.getVariant().equalsIgnoreCase("Latn")) {
            defaultLanguage = Locale.getDefault().getLanguage();
            locales.add(defaultLanguage);
        }

        // Each fixed code is added only if it is absent. So a default of fr yields [fr, ar, bn,
        // es, hi, ne, pt], while a Hinglish locale yields [ar, bn, es, fr, hi, ne, pt].
        Locale arLocale = new Locale("ar", "", "");
        if (!locales.contains(arLocale.getLanguage())) {
            locales.add(arLocale.getLanguage());
        }
        Locale bnLocale = new Locale("bn", "", "");
        if (!locales.contains(bnLocale.getLanguage())) {
            locales.add(bnLocale.getLanguage());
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
        Locale ptLocale = new Locale("pt", "", "");
        if (!locales.contains(ptLocale.getLanguage())) {
            locales.add(ptLocale.getLanguage());
        }
        return locales;
    }
}
