/*
 * Registers AutoLoginViewModel in two Dagger map multibindings under the same class key.
 * BindsModule adds the view model to a ViewModel map, and KeyModule adds true to a Boolean map.
 */
package garrorix.libraries.ui_components.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AutoLoginViewModel_HiltModules {
  private AutoLoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AutoLoginViewModel.class)
    public abstract ViewModel binds(AutoLoginViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true, so entries in this map differ only by their class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AutoLoginViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
