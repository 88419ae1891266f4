/*
 * Holds fixed HTTPS base addresses for the mobile server, one per deployment environment, all
 * grouped in the nested ServerUrls class so callers read them as Constants.ServerUrls.NAME.
 */
package garrorix.libraries.base.util;

public class Constants {

    /**
     * Every value ends in the same mobileserver/mobile/ path with a trailing slash, so a relative
     * endpoint path appended to any constant resolves the same way and switching environment only
     * changes the host.
     */
    public static class ServerUrls{

        public static final String PRODUCTION = "https://mobile.service.example/mobileserver/mobile/";
        public static final String NSM_PRODUCTION = "https://mobile.partner.example/mobileserver/mobile/";
        public static final String DEMO = "https://demo-mobile.service.example/mobileserver/mobile/";
        public static final String HULK ="https://mobile.hulk.partner.example/mobileserver/mobile/";

        // QA
        public static final String QA_01 ="https://mobile01.qa.service.example/mobileserver/mobile/";
        /**
         * QA_01 to QA_05 differ only in the two-digit number at the start of the host name.
         */
        public static final String QA_02 ="https://mobile02.qa.service.example/mobileserver/mobile/";
        public static final String QA_03 ="https://mobile03.qa.service.example/mobileserver/mobile/";
        public static final String QA_04 ="https://mobile04.qa.service.example/mobileserver/mobile/";
        public static final String QA_05 ="https://mobile05.qa.service.example/mobileserver/mobile/";

        // ENG
        public static final String ENG_01 ="https://mobile01.eng.service.example/mobileserver/mobile/";
        /**
         * ENG_01 to ENG_05 use the same numbering as the QA hosts, on the eng host group.
         */
        public static final String ENG_02 ="https://mobile02.eng.service.example/mobileserver/mobile/";
        public static final String ENG_03 ="https://mobile03.eng.service.example/mobileserver/mobile/";
        public static final String ENG_04 ="https://mobile04.eng.service.example/mobileserver/mobile/";
        public static final String ENG_05 ="https://mobile05.eng.service.example/mobileserver/mobile/";
    }
}
