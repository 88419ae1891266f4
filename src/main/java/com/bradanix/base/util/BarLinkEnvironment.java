package com.bradanix.base.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/** Enum encompassing mappings of the various environments that BarLink can work in.
 * <p/>
 * The purpose of this is to abstract away the various Server URLs into a simple set of environments
 * without the developer having to be aware of which URLs are associated with which enums, through accessor methods like: isProduction(),
 * isQA(), and isDevelopment().
 * That being said, if at any point we add new servers then ENVIRONMENTS_MAP should be updated to include those new servers */
public enum BarLinkEnvironment {
    /**
     * Adding a constant here also needs an entry in ENVIRONMENTS_MAP, or it is never returned; new
     * ENG or QA constants also belong in the matching switch below.
     */
    PRODUCTION, ENG_01, ENG_02, ENG_03, ENG_04, ENG_05, QA_01, QA_02, QA_03, QA_04, QA_05, DEMO, UNKNOWN;

    /** Maps of known rootUrl values against a BarLinkEnvironment*/
    static final Map<String, BarLinkEnvironment> ENVIRONMENTS_MAP = new HashMap<String, BarLinkEnvironment>() {{
        put(Constants.ServerUrls.PRODUCTION, PRODUCTION);
        put(Constants.ServerUrls.ENG_01, ENG_01);
        put(Constants.ServerUrls.ENG_02, ENG_02);
        put(Constants.ServerUrls.ENG_03, ENG_03);
        put(Constants.ServerUrls.ENG_04, ENG_04);
        put(Constants.ServerUrls.ENG_05, ENG_05);
        put(Constants.ServerUrls.QA_01, QA_01);
        put(Constants.ServerUrls.QA_02, QA_02);
        put(Constants.ServerUrls.QA_03, QA_03);
        put(Constants.ServerUrls.QA_04, QA_04);
        put(Constants.ServerUrls.QA_05, QA_05);
        put(Constants.ServerUrls.DEMO, DEMO);
    }};

    /** Given an instance of an android context, attempts to retrieve the current value of the rootUrl preference, and then
     * attempt to derive a non-null BarLinkEnvironment.
     * @param context - context that this request is coming from, necessary to retrieve preferences
     * @return - A BarLinkEnvironment enum describing the rootUrl preference value, or UNKNOWN if the value is not a known
     * server URL, or PRODUCTION if no value is stored. */
    public static BarLinkEnvironment getFromSharedPreferences(Context context) {
        // A missing preference defaults to the PRODUCTION URL, so a device that never stored
        // rootUrl resolves to PRODUCTION.
        String rootUrl = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.SharedPrefKeys.ROOT_URL,
                Constants.ServerUrls.PRODUCTION);
        // Lookup is an exact string match, so ".../mobileserver/mobile" without the trailing
        // slash, or in other casing, yields UNKNOWN. This check keeps the method from returning
        // null.
        if (!ENVIRONMENTS_MAP.containsKey(rootUrl)) {
            return UNKNOWN;
        }
        return ENVIRONMENTS_MAP.get(rootUrl);
    }

    public boolean isProduction(){
        return !isDevelopment() && !isQA();
    }

    /**
     * True only for ENG_01 to ENG_05. DEMO and UNKNOWN are neither development nor QA.
     */
    public boolean isDevelopment(){
        switch (this) {
            case ENG_01:
            case ENG_02:
            case ENG_03:
            case ENG_04:
            case ENG_05:
                return true;
            default:
                return false;
        }
    }

    public boolean isQA(){
        switch (this){
            case QA_01:
            case QA_02:
            case QA_03:
            case QA_04:
            case QA_05:
                return true;
            default:
                return false;
        }
    }
}
