/*
 * Registers, from the constructor, a listener that calls inject() once the activity's context is
 * available; inject() then asks the activity's generated component to inject this AccountActivity.
 */
package garrorix.features.account.activities;

import garrorix.libraries.ui_components.activities.BaseActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AccountActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_AccountActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag is set before injecting, so any later call to inject() does nothing.
    if (!injected) {
      injected = true;
      ((AccountActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAccountActivity((AccountActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
