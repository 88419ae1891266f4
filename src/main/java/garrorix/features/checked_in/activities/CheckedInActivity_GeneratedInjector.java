/*
 * Declares the single entry point that injects dependencies into CheckedInActivity.
 */
package garrorix.features.checked_in.activities;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public interface CheckedInActivity_GeneratedInjector {
  void injectCheckedInActivity(CheckedInActivity checkedInActivity);
}
