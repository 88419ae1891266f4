/*
 * Static factories for the three actions that leave the manage-account screen, toward the user
 * profile, password and delete-account destinations. Each returns an ActionOnlyNavDirections that
 * carries only the action id and no arguments. The private constructor blocks instantiation.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class ManageAccountFragmentDirections {
  private ManageAccountFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionManageAccountFragmentToUserProfileFragment() {
    return new ActionOnlyNavDirections(R.id.action_manageAccountFragment_to_userProfileFragment);
  }

  @NonNull
  public static NavDirections actionManageAccountFragmentToPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_manageAccountFragment_to_passwordFragment);
  }

  @NonNull
  public static NavDirections actionManageAccountFragmentToDeleteAccountFragment() {
    return new ActionOnlyNavDirections(R.id.action_manageAccountFragment_to_deleteAccountFragment);
  }
}
