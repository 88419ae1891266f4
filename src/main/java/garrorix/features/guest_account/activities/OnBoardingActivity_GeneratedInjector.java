/*
 * Declares the call that Hilt_OnBoardingActivity.inject makes on the activity's component.
 */
package garrorix.features.guest_account.activities;

public interface OnBoardingActivity_GeneratedInjector {
  void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity);
}
