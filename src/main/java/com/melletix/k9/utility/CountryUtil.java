/*
 * Supplies the list of countries for phone number entry, parsed from JSON held in the code. It
 * also tells whether a dial code takes OTP verification and finds which listed dial code starts a
 * full number. getCountryCode reuses getCountries, so both always agree on the same list.
 */
package com.melletix.k9.utility;

import com.melletix.k9.utility.pojo.Country;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The countries offered for a mobile number. India comes first and is the only country whose
 * numbers get an OTP; the others verify by SMS.
 */
public class CountryUtil {

    private static final String OTP_DIAL_CODE = "+91";

    public static ArrayList<Country> getCountries() {
        String jsonData = "[{\"name\":\"India\",\"code\":\"IN\",\"dial_code\":\"+91\"}," +
                "{\"name\":\"Bangladesh\",\"code\":\"BD\",\"dial_code\":\"+880\"}," +
                "{\"name\":\"Nepal\",\"code\":\"NP\",\"dial_code\":\"+977\"}," +
                "{\"name\":\"Sri Lanka\",\"code\":\"LK\",\"dial_code\":\"+94\"}," +
                "{\"name\":\"Singapore\",\"code\":\"SG\",\"dial_code\":\"+65\"}," +
                "{\"name\":\"United Arab Emirates\",\"code\":\"AE\",\"dial_code\":\"+971\"}," +
                "{\"name\":\"Saudi Arabia\",\"code\":\"SA\",\"dial_code\":\"+966\"}," +
                "{\"name\":\"United Kingdom\",\"code\":\"GB\",\"dial_code\":\"+44\"}," +
                "{\"name\":\"United States\",\"code\":\"US\",\"dial_code\":\"+1\"}," +
                "{\"name\":\"Australia\",\"code\":\"AU\",\"dial_code\":\"+61\"}]";
        // The JSON is parsed again on every call, so each caller gets a fresh list it can change
        // without affecting others.
        return new Gson().fromJson(jsonData, new TypeToken<ArrayList<Country>>(){}.getType());
    }

    public static boolean isOtpCountry(String dialCode) {
        // Only an exact match counts: "+91" gives true, while "91", "+910" and null give false.
        return OTP_DIAL_CODE.equals(dialCode);
    }

    /**
     * The longest dial code of the list that starts the full number, for example "+44" for
     * "+447911123456"; "" when none does.
     */
    public static String getCountryCode(String fullNumber) {
        String countryCode = "";
        for (Country country : getCountries()) {
            // The length check makes the longer code win if two listed codes start the same
            // number. For example, "+12025550123" is matched only by "+1", which gives "+1". A
            // null number throws NullPointerException from startsWith.
            if (fullNumber.startsWith(country.getDialCode()) && country.getDialCode().length() > countryCode.length())
                countryCode = country.getDialCode();
        }
        return countryCode;
    }
}
