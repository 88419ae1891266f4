/*
 * Builds the navigation step from the create-account screen to the default SSO screen. It wraps a
 * NavData value in a NavDirections whose action id names that destination and whose arguments
 * bundle carries the value under "navData". The outer class cannot be instantiated, so callers use
 * the companion factory.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.libraries.base.data.NavData
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

class CreateAccountFragmentDirections private constructor() {
  private data class ActionCreateAccountFragmentToDefaultSSOFragment(
    val navData: NavData
  ) : NavDirections {
    override val actionId: Int = R.id.action_createAccountFragment_to_defaultSSOFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check looks at the NavData class, not the instance. Parcelable is tried first, then
        // Serializable. If NavData is neither, reading arguments throws instead of returning a
        // bundle.
        if (Parcelable::class.java.isAssignableFrom(NavData::class.java)) {
          result.putParcelable("navData", this.navData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NavData::class.java)) {
          result.putSerializable("navData", this.navData as Serializable)
        } else {
          throw UnsupportedOperationException(NavData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionCreateAccountFragmentToDefaultSSOFragment(navData: NavData): NavDirections =
        ActionCreateAccountFragmentToDefaultSSOFragment(navData)
  }
}
