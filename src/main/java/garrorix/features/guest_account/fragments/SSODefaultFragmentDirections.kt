/*
 * Offers the two navigation requests that leave the SSO default screen. One goes to the SSO
 * confirmation screen with no arguments, and the other goes to the login password screen carrying
 * a TabType and an AMI. Callers obtain both through the companion object, because the outer class
 * cannot be constructed.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.libraries.repositories.data.AMI
import garrorix.libraries.repositories.data.TabType
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable

class SSODefaultFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id and an empty argument Bundle, so the
     * confirmation screen receives nothing from this route.
     */
    fun actionDefaultSSOFragmentToSsoConfirmationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_defaultSSOFragment_to_ssoConfirmationFragment)

    fun actionDefaultSSOFragmentToLoginPasswordFragment(tabType: TabType, loginCred: AMI):
        NavDirections = ActionDefaultSSOFragmentToLoginPasswordFragment(tabType, loginCred)
  }

  private data class ActionDefaultSSOFragmentToLoginPasswordFragment(
    val tabType: TabType,
    val loginCred: AMI
  ) : NavDirections {
    override val actionId: Int = R.id.action_defaultSSOFragment_to_loginPasswordFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This uses the same Parcelable-then-Serializable choice as the confirmation screen's
        // directions. Both actions write under the keys tabType and loginCred, so the login
        // password screen reads the same names whichever screen it came from.
        if (Parcelable::class.java.isAssignableFrom(TabType::class.java)) {
          result.putParcelable("tabType", this.tabType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TabType::class.java)) {
          result.putSerializable("tabType", this.tabType as Serializable)
        } else {
          throw UnsupportedOperationException(TabType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(AMI::class.java)) {
          result.putParcelable("loginCred", this.loginCred as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AMI::class.java)) {
          result.putSerializable("loginCred", this.loginCred as Serializable)
        } else {
          throw UnsupportedOperationException(AMI::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
