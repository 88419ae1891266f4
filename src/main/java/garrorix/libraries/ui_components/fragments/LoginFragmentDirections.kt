/*
 * Builds NavDirections for three navigation actions leading out of the login screen. Two of them
 * carry no arguments and use ActionOnlyNavDirections. The SSO action wraps a NavData in a private
 * data class, and its arguments getter packs that NavData under "navData" on every read. The outer
 * constructor is private, so callers reach these only through the companion's factory functions.
 */
package garrorix.libraries.ui_components.fragments

import garrorix.features.guest_account.R
import garrorix.libraries.base.data.NavData

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import java.io.Serializable

class LoginFragmentDirections private constructor() {
  /**
   * As a data class, two instances holding equal navData compare equal.
   */
  private data class ActionLoginFragmentToDefaultSSOFragment(
    val navData: NavData
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginFragment_to_defaultSSOFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The storage form is chosen by a runtime check of the NavData class. Parcelable is tested
        // first, so a type implementing both interfaces is stored as Parcelable. A type
        // implementing neither throws when arguments is read, not when the directions are built.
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
    fun actionLoginFragmentToSignInFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_LoginFragment_to_SignInFragment)

    fun actionLoginFragmentToCreateAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_LoginFragment_to_CreateAccountFragment)

    fun actionLoginFragmentToDefaultSSOFragment(navData: NavData): NavDirections =
        ActionLoginFragmentToDefaultSSOFragment(navData)
  }
}
