/*
 * Contributes NotificationViewModel to two Dagger maps keyed by its class. BindsModule adds the
 * instance to a ViewModel map, and KeyModule adds true to a Boolean map.
 */
package garrorix.libraries.ui_components.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationViewModel_HiltModules {
  private NotificationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NotificationViewModel.class)
    public abstract ViewModel binds(NotificationViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true; only the presence of the class key separates one entry from another.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NotificationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
