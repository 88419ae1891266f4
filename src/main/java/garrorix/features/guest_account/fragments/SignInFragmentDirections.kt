/*
 * Gives the sign-in screen its navigation action to the forgot-password screen, as a directions
 * object that carries no arguments.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SignInFragmentDirections private constructor() {
  companion object {
    fun actionSignInFragmentToForgotPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SignInFragment_to_ForgotPasswordFragment)
  }
}
