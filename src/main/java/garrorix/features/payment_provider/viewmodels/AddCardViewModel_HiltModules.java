/*
 * Registers AddCardViewModel in two class-keyed multibinding maps: BindsModule maps its class to
 * the injected instance as a ViewModel, and KeyModule maps the same key to true.
 */
package garrorix.features.payment_provider.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddCardViewModel_HiltModules {
  private AddCardViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddCardViewModel.class)
    public abstract ViewModel binds(AddCardViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddCardViewModel.class)
    public static boolean provide() {
      // Only the key matters in this map; the value is a constant.
      return true;
    }
  }
}
