/*
 * Base for GuestAccountActivity that delays field injection until a context is available. The
 * constructor registers a listener, and when the listener fires, inject takes the activity's
 * component through GeneratedComponentManagerHolder and calls injectGuestAccountActivity on it.
 * The injected flag allows one injection per instance, so any later call to inject does nothing.
 */
package garrorix.features.guest_account.activities;

import garrorix.libraries.ui_components.activities.BaseActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GuestAccountActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_GuestAccountActivity() {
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
      injected = true;
      ((GuestAccountActivity_GeneratedInjector)((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectGuestAccountActivity((GuestAccountActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
