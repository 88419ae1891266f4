/*
 * Shared message-field keys, click-action values and intent request codes, so that the
 * notification classes, the test dispatcher and the messaging service agree on them.
 */
package garrorix.libraries.notifications

object NotificationConstants {
    const val CHANNEL_ID = "AMI Music Notification Channel"

    /**
     * The messaging service compares the incoming clickAction field against these three values to
     * pick a notification type. Any other value is reported as not handled.
     */
    const val CLICK_ACTION_WELCOME = "NavigateToLocationPage"
    const val CLICK_ACTION_TRANSACTIONS = "NavigateToTransactionsPage"
    const val CLICK_ACTION_ADD_FUNDS = "NavigateToAddPaymentPage"
    const val ACTION_NOTIFICATION = "com.bradanix.FROM_NOTIFICATION"

    const val EXTRA_NOTIFICATION_ID = "garrorix.libraries.notifications.notificationId"
    /**
     * Each type has a content code and a delete code one higher, for example 700 and 701 for
     * transactions, and no two codes repeat.
     */
    const val REQUEST_CODE_FUNDS_NOTIFICATION = 1000
    const val REQUEST_CODE_FUNDS_NOTIFICATION_DELETE = 1001
    const val REQUEST_CODE_DISPLAY_MESSAGE_NOTIFICATION = 900
    const val REQUEST_CODE_DISPLAY_MESSAGE_NOTIFICATION_DELETE = 901
    const val REQUEST_CODE_LOCATION_NOTIFICATION = 800
    const val REQUEST_CODE_LOCATION_NOTIFICATION_DELETE = 801
    const val REQUEST_CODE_TRANSACTIONS_NOTIFICATION = 700
    const val REQUEST_CODE_TRANSACTIONS_NOTIFICATION_DELETE = 701

    private const val CHECK_IN_PATH = "garrorix.features.checked_in.receiver."
    /**
     * Resolves to the full class name under the checked_in receiver package, stored as a string.
     */
    const val CLASS_NAME_RECEIVER_NOTIFICATION_DISMISSED = CHECK_IN_PATH + "NotificationDismissedReceiver"
    const val KEY_NOTIFICATION_TYPE = "notificationType"
    const val KEY_NOTIFICATION_ID = "notificationId"
    const val KEY_DISPLAY_MESSAGE = "displayMessage"
    const val KEY_CLICK_ACTION = "clickAction"
    const val KEY_TITLE_TEXT = "titleText"
    const val KEY_DISPLAY_TEXT = "displayText"
    const val KEY_NOTIFICATION_LOCATION_ID = "parms.locationId"
    const val KEY_PARAMS = "params"
    const val KEY_NOTIFICATION_ID_MP = "mp_message_id"
    const val KEY_TITLE_TEXT_MP = "mp_title"
    const val KEY_DISPLAY_TEXT_MP = "mp_message"
    const val KEY_COLLAPSE_KEY = "collapseKey"
    const val KEY_MP = "mp"
    const val KEY_WEB_TEMPLATE = "template"
}
