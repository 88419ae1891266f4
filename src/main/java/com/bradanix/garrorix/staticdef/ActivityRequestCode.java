/*
 * Gives each activity request a fixed int code: 9000 to 9016, with 9003 unused, plus UNKNOWN at
 * -1.
 */
package com.bradanix.GarroRix.staticdef;

public enum ActivityRequestCode {
    NO_REQUEST(9000),
    ATTRIBUTES(9001),
    TERMS(9002),
    CREATE_ACCOUNT(9004),
    SCAN(9005),
    ADD_FUNDS(9006),
    CONFIRMATION(9007),
    SCANFORBEACON(9008),
    GET_PAYMENT_PROVIDER(9009),
    PLAYLIST(9010),
    PAYMENT_OPTIONS(9011),
    ACCOUNT_ACTIVITY(9012),
    RETURN_TO_ACCOUNT_SETTING(9013),
    RETURN_TO_PLAY_MUSIC(9014),
    BRAINTREE(9015),
    RETURN_TO_PLAY_MUSIC_TO_REDEEM_CODE(9016),
    UNKNOWN(-1);

    private final int id;

    ActivityRequestCode(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Scans values() in order and returns the first constant whose id matches. Any id with no
     * constant, such as 9003, returns UNKNOWN, and so does -1.
     */
    public static ActivityRequestCode getFromId(int id) {
        for (ActivityRequestCode name : values()) {
            if (name.getId() == id) {
                return name;
            }
        }
        return UNKNOWN;
    }
}
