/*
 * Maps single sign-on providers to numeric ids and to NavData's login actions.
 */
package garrorix.libraries.base.data

enum class SSOType(val id: Int) {
    Facebook(0),
    Google(1)
    ;

    companion object {
        private val dict = SSOType.values()
        /**
         * Returns null for an id no provider uses.
         */
        fun getFromId(id: Int): SSOType? {
            return dict.firstOrNull { it.id == id }
        }

        /**
         * Any other action, including null, throws.
         */
        fun getFromAction(action: NavData.Action?): SSOType {
            return when (action) {
                NavData.Action.LoginFacebook -> Facebook
                NavData.Action.LoginGoogle -> Google
                else -> throw IllegalArgumentException("Invalid action $action")
            }
        }
    }
}
