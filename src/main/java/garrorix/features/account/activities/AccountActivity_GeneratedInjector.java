/*
 * Declares the hook a generated component uses to inject AccountActivity.
 */
package garrorix.features.account.activities;

public interface AccountActivity_GeneratedInjector {
  void injectAccountActivity(AccountActivity accountActivity);
}
