/*
 * Declares the call that Hilt_GuestAccountActivity.inject makes on the activity's component.
 */
package garrorix.features.guest_account.activities;

public interface GuestAccountActivity_GeneratedInjector {
  void injectGuestAccountActivity(GuestAccountActivity guestAccountActivity);
}
