/*
 * Registers PermissionRequestViewModel under its class key in two Dagger maps. BindsModule puts
 * the instance into a ViewModel map, and KeyModule puts true into a Boolean map.
 */
package garrorix.libraries.ui_components.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PermissionRequestViewModel_HiltModules {
  private PermissionRequestViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PermissionRequestViewModel.class)
    public abstract ViewModel binds(PermissionRequestViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true, so each entry is told apart by its class key alone.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PermissionRequestViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
