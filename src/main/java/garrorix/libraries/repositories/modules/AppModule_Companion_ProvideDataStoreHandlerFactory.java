/*
 * Supplies the DataStoreHandler produced by AppModule.Companion.provideDataStoreHandler() to
 * Dagger through one shared factory instance returned by create().
 */
package garrorix.libraries.repositories.modules;

import garrorix.libraries.repositories.dao.DataStoreHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideDataStoreHandlerFactory implements Factory<DataStoreHandler> {
  @Override
  public DataStoreHandler get() {
    return provideDataStoreHandler();
  }

  public static AppModule_Companion_ProvideDataStoreHandlerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DataStoreHandler provideDataStoreHandler() {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideDataStoreHandler());
  }

  /**
   * The holder class postpones creating INSTANCE until create() is first called.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideDataStoreHandlerFactory INSTANCE = new AppModule_Companion_ProvideDataStoreHandlerFactory();
  }
}
