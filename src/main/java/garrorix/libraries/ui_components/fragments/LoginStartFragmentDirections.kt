/*
 * Builds the navigation step from the login home screen to the main login screen. The companion
 * factory wraps a tab type, a create flag and optional credentials in a private data class, whose
 * arguments getter packs them into a new Bundle under fixed keys on each read.
 */
package garrorix.libraries.ui_components.fragments

import garrorix.features.guest_account.R
import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.TabType
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

class LoginStartFragmentDirections private constructor() {
  companion object {
    fun actionLoginHomeFragmentToLoginMainFragment(
        tabType: TabType,
        fromCreate: Boolean,
        loginCred: LoginCred? = null,
    ): NavDirections = ActionLoginHomeFragmentToLoginMainFragment(tabType, fromCreate, loginCred)
  }

  private data class ActionLoginHomeFragmentToLoginMainFragment(
    val tabType: TabType,
    val fromCreate: Boolean,
    val loginCred: LoginCred?,
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginHomeFragment_to_loginMainFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // Parcelable is checked first, so a type implementing both interfaces is stored as
      // Parcelable; if TabType implements neither, reading arguments throws.
      if (Parcelable::class.java.isAssignableFrom(TabType::class.java)) {
        result.putParcelable("tabType", tabType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TabType::class.java)) {
        result.putSerializable("tabType", tabType as Serializable)
      } else {
        throw UnsupportedOperationException(TabType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("fromCreate", this.fromCreate)
      // Unlike tabType, a LoginCred class implementing neither interface just leaves the key out,
      // and a null loginCred is stored as a null entry.
      if (Parcelable::class.java.isAssignableFrom(LoginCred::class.java)) {
        result.putParcelable("loginCred", this.loginCred as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(LoginCred::class.java)) {
        result.putSerializable("loginCred", this.loginCred as Serializable?)
      }
      return result
    }
  }
}
