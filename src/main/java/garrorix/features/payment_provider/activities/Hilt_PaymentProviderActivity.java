/*
 * Injects PaymentProviderActivity's dependencies once, when the activity's context first becomes
 * available. The constructor registers a context listener that calls inject(). inject() casts this
 * to a component holder, fetches its component and hands the activity to
 * injectPaymentProviderActivity.
 */
package garrorix.features.payment_provider.activities;

import garrorix.libraries.ui_components.activities.BaseActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PaymentProviderActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_PaymentProviderActivity() {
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
    // The flag turns repeated calls into no-ops, so injection happens at most once per instance.
    if (!injected) {
      injected = true;
      ((PaymentProviderActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_PaymentProviderActivity>unsafeCast(this)).generatedComponent()).injectPaymentProviderActivity(UnsafeCasts.<PaymentProviderActivity>unsafeCast(this));
    }
  }
}
