/*
 * Declares one method that receives a BaseActivity to fill with dependencies.
 */
package garrorix.libraries.ui_components.activities;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
