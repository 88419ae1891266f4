/*
 * Adds FavoriteStatusViewModel to two Dagger maps keyed by its class. BindsModule contributes the
 * instance to a ViewModel map, and KeyModule contributes true to a Boolean map.
 */
package garrorix.libraries.ui_components.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FavoriteStatusViewModel_HiltModules {
  private FavoriteStatusViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FavoriteStatusViewModel.class)
    public abstract ViewModel binds(FavoriteStatusViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the entry records only that the class key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FavoriteStatusViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
