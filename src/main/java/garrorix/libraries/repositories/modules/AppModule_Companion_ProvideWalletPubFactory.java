/*
 * Supplies the WalletPub from AppModule.Companion.provideWalletPub() to Dagger through one shared
 * factory object.
 */
package garrorix.libraries.repositories.modules;

import com.bradanix.core_kmm.barlink.repository.WalletPub;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideWalletPubFactory implements Factory<WalletPub> {
  @Override
  public WalletPub get() {
    return provideWalletPub();
  }

  public static AppModule_Companion_ProvideWalletPubFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WalletPub provideWalletPub() {
    // A null returned by the module method makes checkNotNullFromProvides throw a
    // NullPointerException, so null never reaches callers.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideWalletPub());
  }

  /**
   * INSTANCE is created only when create() first touches this holder.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideWalletPubFactory INSTANCE = new AppModule_Companion_ProvideWalletPubFactory();
  }
}
