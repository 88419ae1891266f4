/*
 * Registers PaymentOptionsViewModel in two class-keyed multibinding maps: one maps its class to
 * the injected instance as a ViewModel, the other maps the same key to true.
 */
package garrorix.features.payment_provider.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentOptionsViewModel_HiltModules {
  private PaymentOptionsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No construction logic here; the entry is the PaymentOptionsViewModel the graph already
     * builds.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PaymentOptionsViewModel.class)
    public abstract ViewModel binds(PaymentOptionsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaymentOptionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
