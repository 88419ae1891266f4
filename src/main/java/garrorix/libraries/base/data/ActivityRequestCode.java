/*
 * Fixed integer codes for starting activities and matching their results, with a lookup from a
 * code back to its constant.
 */
package garrorix.libraries.base.data;

public enum ActivityRequestCode {
        NO_REQUEST (9000),
        ATTRIBUTES (9001),
        TERMS (9002),
        CREATE_ACCOUNT (9004),
        SCAN (9005),
        ADD_FUNDS (9006),
        CONFIRMATION (9007),
        GET_PAYMENT_PROVIDER (9009),
        PLAYLIST (9010),
        PAYMENT_OPTIONS (9011),
        ACCOUNT_ACTIVITY (9012),
        RETURN_TO_ACCOUNT_SETTING (9013),
        RETURN_TO_PLAY_MUSIC (9014),
        BRAINTREE(9015),
        RETURN_TO_PLAY_MUSIC_TO_REDEEM_CODE(9016),
        LANDING_ACTIVITY(9017),
        CHOOSE_VENUE(9018),
        GUEST_ACCOUNT_ACTIVITY(9019),
        /**
         * Fallback returned by getFromId; its id lies outside the 9000 range used by every other
         * constant.
         */
        UNKNOWN (-1);

      private final int id;

      ActivityRequestCode(int id) {
          this.id = id;
      }

      public int getId() {
          return this.id;
      }

      /**
       * Scans the constants in declaration order and returns the first whose id matches, so any
       * unlisted code such as 9003 or 9008 gives UNKNOWN.
       */
      public static ActivityRequestCode getFromId(int id) {
          for (ActivityRequestCode value : ActivityRequestCode.values()) {
              if (value.getId() == id)
                  return value;
          }
          return ActivityRequestCode.UNKNOWN;
      }
}
