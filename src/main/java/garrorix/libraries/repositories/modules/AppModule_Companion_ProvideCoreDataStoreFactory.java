/*
 * Exposes the BaseDataStore returned by AppModule.Companion.provideCoreDataStore() to Dagger
 * through one shared factory instance.
 */
package garrorix.libraries.repositories.modules;

import com.bradanix.core_kmm.shared.util.BaseDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideCoreDataStoreFactory implements Factory<BaseDataStore> {
  @Override
  public BaseDataStore get() {
    return provideCoreDataStore();
  }

  public static AppModule_Companion_ProvideCoreDataStoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BaseDataStore provideCoreDataStore() {
    // checkNotNullFromProvides rejects a null result with a NullPointerException, so get() only
    // returns non-null stores.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideCoreDataStore());
  }

  /**
   * INSTANCE is built once, when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideCoreDataStoreFactory INSTANCE = new AppModule_Companion_ProvideCoreDataStoreFactory();
  }
}
