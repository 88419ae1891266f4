/*
 * Arranges for CheckedInActivity to be injected once: the constructor registers a listener that
 * calls inject when a context becomes available, and inject checks a flag before handing the
 * activity to its generated component.
 */
package garrorix.features.checked_in.activities;

import garrorix.libraries.ui_components.activities.BaseActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CheckedInActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_CheckedInActivity() {
    super();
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
    if (!injected) {
      // Set before injecting so any repeat call returns without injecting twice.
      injected = true;
      ((CheckedInActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectCheckedInActivity(UnsafeCasts.<CheckedInActivity>unsafeCast(this));
    }
  }
}
