/*
 * Adds VideosViewModel to two Dagger multibinding maps keyed by its class. KeyModule contributes a
 * constant true, and BindsModule maps the same key to the injected view model typed as ViewModel.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideosViewModel_HiltModules {
  private VideosViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VideosViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideosViewModel.class)
    public abstract ViewModel binds(VideosViewModel vm);
  }
}
