/*
 * Gives Dagger the DataStoreRetriever from AppModule.Companion.provideDataStoreRetriever(), using
 * a single factory object that create() returns every time.
 */
package garrorix.libraries.repositories.modules;

import garrorix.libraries.repositories.dao.DataStoreRetriever;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideDataStoreRetrieverFactory implements Factory<DataStoreRetriever> {
  @Override
  public DataStoreRetriever get() {
    return provideDataStoreRetriever();
  }

  public static AppModule_Companion_ProvideDataStoreRetrieverFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DataStoreRetriever provideDataStoreRetriever() {
    // A null from the module method is turned into a NullPointerException by
    // checkNotNullFromProvides, so get() cannot return null.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideDataStoreRetriever());
  }

  /**
   * INSTANCE is created on first access, when create() first reads this holder class.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideDataStoreRetrieverFactory INSTANCE = new AppModule_Companion_ProvideDataStoreRetrieverFactory();
  }
}
