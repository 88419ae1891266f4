/*
 * Injects the activity's dependencies once. The constructor registers a listener that calls
 * inject() when a context first becomes available. inject() casts this activity to its component
 * holder, takes the component and passes the activity to that component's injection method.
 */
package garrorix.features.choose_venue.activities;

import garrorix.libraries.ui_components.activities.BaseActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChooseVenueActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_ChooseVenueActivity() {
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
    // The flag turns repeat calls into no-ops, whether they come from the listener or any other
    // caller.
    if (!injected) {
      injected = true;
      ((ChooseVenueActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectChooseVenueActivity((ChooseVenueActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
