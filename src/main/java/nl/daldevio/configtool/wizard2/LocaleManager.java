/*
 * Keeps a fixed table of language display names and their locales. setLanguage switches the JVM
 * default locale and reloads the message catalog. getLanguageName maps a locale back to its
 * display name. All state is static and filled once in the static initializer.
 */
package nl.daldevio.configtool.wizard2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import i18n.Messages;

public final class LocaleManager
{    
    /**
     * A HashMap, so getLanguages returns the names in no defined order.
     */
    private static HashMap<String, Locale> locales;
    
    static
    {
        locales = new HashMap<String, Locale>();
        putLanguage("Nederlands", new Locale("nl", "NL"));
        putLanguage("English", new Locale("en", "EN"));
        putLanguage("Deutsch", new Locale("de", "DE"));
        putLanguage("Français", new Locale("fr", "FR"));
    }
    
    private static void putLanguage(String language, Locale locale)
    {
        locales.put(language, locale);
    }
    
    public static Set<String> getLanguages()
    {
        return locales.keySet();
    }
        
    public static void setLanguage(String language)
    {
        // A name that is not in the table yields null, and Locale.setDefault(null) throws a
        // NullPointerException before the catalog is reloaded.
        Locale locale = locales.get(language);
        Locale.setDefault(locale);
        Messages.reload();
    }
    
    public static String getLanguageName(Locale locale)
    {
        // Reverse lookup with a fallback. new Locale("de", "DE") returns "Deutsch", while new
        // Locale("en", "US") matches no entry because the table uses country "EN", so it returns
        // "English".
        String language = "English";
        for (String key : locales.keySet())
        {
            if (locales.get(key).equals(locale))
            {
                language = key;
            }
        }                    
        
        return language;
    }
}
