/*
 * Adds SecretViewModel to two Dagger maps under its class key. BindsModule contributes the
 * instance to a ViewModel map, and KeyModule contributes true to a Boolean map.
 */
package garrorix.libraries.ui_components.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SecretViewModel_HiltModules {
  private SecretViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SecretViewModel.class)
    public abstract ViewModel binds(SecretViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant true; only the class key varies between entries.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SecretViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
