/*
 * Builds, once when the class loads, a list of country display names and two maps between
 * lower-case ISO codes and those names. Each starts with a "Choose Country" placeholder paired
 * with an empty code. The name and code lists share positions, so an index from getIndex selects
 * the matching name in getCountries.
 */
package com.calbenex.missio.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryLookUpUtils {
    private static Map<String, String> countryCodeLookup = new HashMap<>();
    private static Map<String, String> countryLookup = new HashMap<>();
    private static List<String> countries = new ArrayList<>();
    private static List<String> countryCodes = new ArrayList<>();

    static {
        String selectCountry = "Choose Country";
        countries.add(selectCountry);
        countryCodes.add("");
        countryCodeLookup.put(selectCountry, "");
        countryLookup.put("", selectCountry);

        String[] isoCountries = Locale.getISOCountries();
        for (String country : isoCountries) {
            // Codes are kept lower case, so lookups must use lower case: "us" is found, while "US"
            // gives -1 or null.
            country = country.toLowerCase(Locale.ROOT);
            Locale locale = new Locale("", country);
            // Names come from the default locale as it stands at class load.
            countryCodeLookup.put(locale.getDisplayCountry(), country);
            countryLookup.put(country, locale.getDisplayCountry());
            countries.add(locale.getDisplayCountry());
            countryCodes.add(country);
        }
    }

    public static List<String> getCountries() {
        return countries;
    }

    public static int getIndex(String countryCode) {
        // Returns -1 for an unknown code and 0 for the empty placeholder code.
        return countryCodes.indexOf(countryCode);
    }

    public static String getCountryName(String countryCode){
        return countryLookup.get(countryCode);
    }

    public static String getCountryCode(String countryName) {
        return countryCodeLookup.get(countryName);
    }
}
