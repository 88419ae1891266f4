/*
 * Registers PaymentViewModel in Dagger multibinding maps keyed lazily by its class. One module
 * maps the key to the view model binding, and the other maps the same key to true.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentViewModel_HiltModules {
  /**
   * Holder only: the private constructor blocks instantiation.
   */
  private PaymentViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PaymentViewModel.class)
    public abstract ViewModel binds(PaymentViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaymentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
