/*
 * Supplies the ApiClient returned by AppModule.Companion.provideApiClient() to Dagger through one
 * shared factory object.
 */
package garrorix.libraries.repositories.modules;

import garrorix.libraries.repositories.network.client.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideApiClientFactory implements Factory<ApiClient> {
  @Override
  public ApiClient get() {
    return provideApiClient();
  }

  public static AppModule_Companion_ProvideApiClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiClient provideApiClient() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never hands out null.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideApiClient());
  }

  /**
   * INSTANCE is created only when create() first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideApiClientFactory INSTANCE = new AppModule_Companion_ProvideApiClientFactory();
  }
}
