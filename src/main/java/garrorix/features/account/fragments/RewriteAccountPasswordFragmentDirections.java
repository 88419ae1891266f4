/*
 * Supplies the one navigation action from the password screen to the forgot-password screen, with
 * no arguments, as used by the password fragment's forgot-password link.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class RewriteAccountPasswordFragmentDirections {
  private RewriteAccountPasswordFragmentDirections() {
  }

  public static NavDirections actionPasswordFragmentToForgotPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_passwordFragment_to_forgotPasswordFragment);
  }
}
