/*
 * Holds the fixed server base URLs and the preference key under which the chosen URL is stored;
 * BarLinkEnvironment reads the value under ROOT_URL and matches it against these URLs to pick an
 * environment.
 */
package com.bradanix.base.util;

public class Constants {
    /**
     * Stored values are matched as exact strings, so one differing only by a trailing slash or
     * letter case resolves to UNKNOWN.
     */
    public static class ServerUrls {
        /**
         * Also the default when no ROOT_URL value is stored, so an unset preference resolves to
         * PRODUCTION.
         */
        public static final String PRODUCTION = "https://mobile.venueapp.example/mobileserver/mobile/";
        public static final String DEMO = "https://demo-mobile.venueapp.example/mobileserver/mobile/";
        public static final String ENG_01 = "https://mobile01.eng.venueapp.example/mobileserver/mobile/";
        public static final String ENG_02 = "https://mobile02.eng.venueapp.example/mobileserver/mobile/";
        public static final String ENG_03 = "https://mobile03.eng.venueapp.example/mobileserver/mobile/";
        public static final String ENG_04 = "https://mobile04.eng.venueapp.example/mobileserver/mobile/";
        public static final String ENG_05 = "https://mobile05.eng.venueapp.example/mobileserver/mobile/";
        public static final String QA_01 = "https://mobile01.qa.venueapp.example/mobileserver/mobile/";
        public static final String QA_02 = "https://mobile02.qa.venueapp.example/mobileserver/mobile/";
        public static final String QA_03 = "https://mobile03.qa.venueapp.example/mobileserver/mobile/";
        public static final String QA_04 = "https://mobile04.qa.venueapp.example/mobileserver/mobile/";
        public static final String QA_05 = "https://mobile05.qa.venueapp.example/mobileserver/mobile/";
    }

    public static class SharedPrefKeys {
        public static final String ROOT_URL = "rootUrl";
    }
}
