/*
 * Supplies the selectable languages by decoding a fixed JSON array with Gson into Language
 * objects, either all nine entries or the same list without the "pa" entry. The name lists keep
 * the order of the list they come from. indexOfCurrentLanguage finds where the locale from
 * K9.getLanguage() sits, so a caller can preselect it in a list built from the same source.
 */
package com.melletix.k9.utility;

import com.melletix.k9.K9;
import com.melletix.k9.utility.pojo.Language;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LanguageUtils {
    /**
     * Compares each entry's langLocale with K9.getLanguage() ignoring case and stops at the first
     * match; an empty list or no match returns 0, the same as a match on the first entry, and a
     * null langLocale throws.
     */
    public static int indexOfCurrentLanguage(ArrayList<Language> languages) {
        int index = 0;

        for (final Language language:languages)
        {
            if(language.getLangLocale().equalsIgnoreCase(K9.getLanguage()))
            {
                index=languages.indexOf(language);
                break;
            }
        }

        return index;
    }
    /**
     * Decodes the JSON on every call, so each caller gets a fresh list it may change; the list
     * allocated on the first line is discarded when Gson's result is assigned.
     */
    public static ArrayList<Language> getLanguages()
    {
        ArrayList<Language> langList=new ArrayList<>();
        // Each entry carries a display name, a langId, a locale code and a domain; Hindi and
        // Marathi share langId 0 and one domain, while English and Urdu share langId -1.
        String jsonData="[{\"langName\":\"Bangla (\u09ac\u09be\u0982\u09b2\u09be)\",\"langId\":8,\"langLocale\":\"bn\",\"langDomain\":\"bn.mail.example\"},"+
                "{\"langName\":\"English (\u0905\u0902\u0917\u094d\u0930\u0947\u091c\u093c\u0940)\",\"langId\":-1,\"langLocale\":\"en\",\"langDomain\":\"mail.example\"},"+
                "{\"langName\":\"Gujarati (\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0)\",\"langId\":1,\"langLocale\":\"gu\",\"langDomain\":\"gu.mail.example\"},"+
                "{\"langName\":\"Hindi (\u0939\u093f\u0902\u0926\u0940)\",\"langId\":0,\"langLocale\":\"hi\",\"langDomain\":\"hi.mail.example\"},"+
                "{\"langName\":\"Marathi (\u092e\u0930\u093e\u0920\u0940)\",\"langId\":0,\"langLocale\":\"mr\",\"langDomain\":\"hi.mail.example\"},"+
                "{\"langName\":\"Punjabi(\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40\u0a26\u0a47)\",\"langId\":2,\"langLocale\":\"pa\",\"langDomain\":\"pa.mail.example\"},"+
                "{\"langName\":\"Tamil(\u0ba4\u0bae\u0bbf\u0bb4\u0bcd)\",\"langId\":4,\"langLocale\":\"ta\",\"langDomain\":\"ta.mail.example\"},"+
                "{\"langName\":\"Telugu(\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41)\",\"langId\":5,\"langLocale\":\"te\",\"langDomain\":\"te.mail.example\"},"+
                "{\"langName\":\"Urdu(\u0627\u0631\u062f\u0648)\",\"langId\":-1,\"langLocale\":\"ur\",\"langDomain\":\"ur.mail.example\"}]";

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Language
        // objects rather than generic maps.
        langList=gson.fromJson(jsonData, new TypeToken<ArrayList<Language>>(){}.getType());

        return langList;
    }
    /**
     * Same entries as getLanguages minus the "pa" entry, so every position after Marathi moves
     * down by one: Tamil is index 6 in the full list but 5 here. An index from one list must not
     * be used with the other.
     */
    public static ArrayList<Language> getLanguagesWithoutPunjabi()
    {
        ArrayList<Language> langList=new ArrayList<>();
        String jsonData="[{\"langName\":\"Bangla (\u09ac\u09be\u0982\u09b2\u09be)\",\"langId\":8,\"langLocale\":\"bn\",\"langDomain\":\"bn.mail.example\"},"+
                "{\"langName\":\"English (\u0905\u0902\u0917\u094d\u0930\u0947\u091c\u093c\u0940)\",\"langId\":-1,\"langLocale\":\"en\",\"langDomain\":\"mail.example\"},"+
                "{\"langName\":\"Gujarati (\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0)\",\"langId\":1,\"langLocale\":\"gu\",\"langDomain\":\"gu.mail.example\"},"+
                "{\"langName\":\"Hindi (\u0939\u093f\u0902\u0926\u0940)\",\"langId\":0,\"langLocale\":\"hi\",\"langDomain\":\"hi.mail.example\"},"+
                "{\"langName\":\"Marathi (\u092e\u0930\u093e\u0920\u0940)\",\"langId\":0,\"langLocale\":\"mr\",\"langDomain\":\"hi.mail.example\"},"+
                "{\"langName\":\"Tamil (\u0ba4\u0bae\u0bbf\u0bb4\u0bcd)\",\"langId\":4,\"langLocale\":\"ta\",\"langDomain\":\"ta.mail.example\"},"+
                "{\"langName\":\"Telugu (\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41)\",\"langId\":5,\"langLocale\":\"te\",\"langDomain\":\"te.mail.example\"},"+
                "{\"langName\":\"Urdu (\u0627\u0631\u062f\u0648)\",\"langId\":-1,\"langLocale\":\"ur\",\"langDomain\":\"ur.mail.example\"}]";

        Gson gson = new Gson();
        langList=gson.fromJson(jsonData, new TypeToken<ArrayList<Language>>(){}.getType());

        return langList;
    }

    /**
     * Names come out in the same order as getLanguages, so a position from
     * indexOfCurrentLanguage(getLanguages()) selects the matching name here.
     */
    public static ArrayList<String> getLanguageNames()
    {
        ArrayList<String> langNamesList=new ArrayList<String>();
        for(Language language : getLanguages())
        {
            langNamesList.add(language.getLangName());
        }
        return langNamesList;
    }
    /**
     * Built from getLanguagesWithoutPunjabi, so its positions match only that list.
     */
    public static ArrayList<String> getLanguageNamesWithoutPunjabi()
    {
        ArrayList<String> langNamesList=new ArrayList<String>();
        for(Language language : getLanguagesWithoutPunjabi())
        {
            langNamesList.add(language.getLangName());
        }
        return langNamesList;
    }


}
