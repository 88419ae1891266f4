/*
 * Two Dagger modules key PurchaseViewModel by its class: BindsModule puts the instance into a map
 * of ViewModel bindings, and KeyModule puts true into a boolean map under the same key.
 */
package garrorix.libraries.ui_components.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchaseViewModel_HiltModules {
  private PurchaseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PurchaseViewModel.class)
    public abstract ViewModel binds(PurchaseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PurchaseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
