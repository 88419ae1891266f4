/*
 * Supplies GooglePlayInstallReferrerImpl objects to Dagger from a GuestUserRepo provider. create
 * only captures the provider. Each get call asks it for a GuestUserRepo and passes that to
 * newInstance, which calls the constructor, so every get builds a new instance. newInstance can
 * also be called directly with a repo already in hand.
 */
package garrorix.libraries.repositories.data.installReferrer;

import garrorix.libraries.repositories.repo.GuestUserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GooglePlayInstallReferrerImpl_Factory implements Factory<GooglePlayInstallReferrerImpl> {
  private final Provider<GuestUserRepo> guestUserRepoProvider;

  public GooglePlayInstallReferrerImpl_Factory(Provider<GuestUserRepo> guestUserRepoProvider) {
    this.guestUserRepoProvider = guestUserRepoProvider;
  }

  @Override
  public GooglePlayInstallReferrerImpl get() {
    return newInstance(guestUserRepoProvider.get());
  }

  public static GooglePlayInstallReferrerImpl_Factory create(
      Provider<GuestUserRepo> guestUserRepoProvider) {
    return new GooglePlayInstallReferrerImpl_Factory(guestUserRepoProvider);
  }

  public static GooglePlayInstallReferrerImpl newInstance(GuestUserRepo guestUserRepo) {
    return new GooglePlayInstallReferrerImpl(guestUserRepo);
  }
}
