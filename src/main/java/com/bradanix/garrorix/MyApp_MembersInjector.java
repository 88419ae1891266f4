/*
 * Holds a provider of Applic, and each injectMembers call takes one value from it and stores it in
 * the given MyApp.
 */
package com.bradanix.garrorix;

import garrorix.libraries.repositories.util.Applic;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns MyApp's applic field directly, so that field must stay non-private.
 */
public final class MyApp_MembersInjector implements MembersInjector<MyApp> {
  private final Provider<Applic> applicProvider;

  public MyApp_MembersInjector(Provider<Applic> applicProvider) {
    this.applicProvider = applicProvider;
  }

  public static MembersInjector<MyApp> create(Provider<Applic> applicProvider) {
    return new MyApp_MembersInjector(applicProvider);
  }

  @Override
  public void injectMembers(MyApp instance) {
    // Each call asks the provider again; whether it returns the same Applic each time depends on
    // how that binding is scoped.
    injectApplic(instance, applicProvider.get());
  }

  /**
   * Static, so a caller that already holds an Applic can set it without a provider.
   */
  public static void injectApplic(MyApp instance, Applic applic) {
    instance.applic = applic;
  }
}
