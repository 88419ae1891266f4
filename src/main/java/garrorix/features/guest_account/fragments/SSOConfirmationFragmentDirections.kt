/*
 * Builds the navigation request that moves from the SSO confirmation screen to the login password
 * screen, carrying a TabType and an AMI as arguments. Callers get a NavDirections from the
 * companion factory, and the navigation component reads actionId to pick the route and arguments
 * to fill the destination's Bundle. Only the two constructor values are stored, and a fresh Bundle
 * is built on every read of arguments.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.libraries.repositories.data.AMI
import garrorix.libraries.repositories.data.TabType
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only way to get these directions.
 */
class SSOConfirmationFragmentDirections private constructor() {
  companion object {
    fun actionSsoConfirmationFragmentToLoginPasswordFragment(tabType: TabType, loginCred: AMI):
        NavDirections = ActionSsoConfirmationFragmentToLoginPasswordFragment(tabType, loginCred)
  }

  private data class ActionSsoConfirmationFragmentToLoginPasswordFragment(
    val tabType: TabType,
    val loginCred: AMI
  ) : NavDirections {
    override val actionId: Int = R.id.action_ssoConfirmationFragment_to_loginPasswordFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on the declared class, not on the value, so each type always takes the
        // same branch. Parcelable wins when a type implements both interfaces, and a type that
        // implements neither makes every read of arguments throw.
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
