/*
 * Wires the app's Hilt dependency graph: Builder takes the ApplicationContextModule and yields an
 * application component, whose nested builders create retained, activity, fragment, view, service
 * and view-model components that keep references to their parents. Objects cached behind
 * DoubleCheck or SingleCheck providers are built on their first get through an id-keyed
 * SwitchingProvider; all other objects are rebuilt on every request. Activities, the application,
 * a broadcast receiver and a messaging service get their fields through MembersInjector calls.
 * View models are created by looking up their class name in a map of providers. Each initialize
 * must set every provider field before the first get.
 */
package com.bradanix.garrorix;

import garrorix.features.account.activities.AccountActivity;
import garrorix.features.account.activities.AccountActivity_MembersInjector;
import garrorix.features.account.fragments.AccountPasswordFragment;
import garrorix.features.account.fragments.AccountSettingsFragment;
import garrorix.features.account.fragments.AccountUserProfileFragment;
import garrorix.features.account.fragments.AutoReloadFragment;
import garrorix.features.account.fragments.DeleteAccountFragment;
import garrorix.features.account.fragments.PromoCodeFragment;
import garrorix.features.account.fragments.ReferFriendsFragment;
import garrorix.features.account.fragments.TransactionsFragment;
import garrorix.features.account.viewmodels.AccountViewModel;
import garrorix.features.account.viewmodels.AccountViewModel_HiltModules;
import garrorix.features.account.viewmodels.DeleteAccountViewModel;
import garrorix.features.account.viewmodels.DeleteAccountViewModel_HiltModules;
import garrorix.features.account.viewmodels.PromoCodeViewModel;
import garrorix.features.account.viewmodels.PromoCodeViewModel_HiltModules;
import garrorix.features.account.viewmodels.ReferFriendsViewModel;
import garrorix.features.account.viewmodels.ReferFriendsViewModel_HiltModules;
import garrorix.features.checked_in.activities.CheckedInActivity;
import garrorix.features.checked_in.activities.CheckedInActivity_MembersInjector;
import garrorix.features.checked_in.fragments.AdFragment;
import garrorix.features.checked_in.fragments.AlbumFragment;
import garrorix.features.checked_in.fragments.ArtistFragment;
import garrorix.features.checked_in.fragments.FavoriteSongListFragment;
import garrorix.features.checked_in.fragments.FeaturedPlaylistFragment;
import garrorix.features.checked_in.fragments.NamePlaylistFragment;
import garrorix.features.checked_in.fragments.NowPlayingFragment;
import garrorix.features.checked_in.fragments.QueueFragment;
import garrorix.features.checked_in.fragments.SearchResultsFragment;
import garrorix.features.checked_in.fragments.SongSearchResultsFragment;
import garrorix.features.checked_in.fragments.VenuePlaylistFragment;
import garrorix.features.checked_in.fragments.dialogs.bottomsheets.BottomSheetPlaylistDialogFragment;
import garrorix.features.checked_in.fragments.itemlists.AlbumListFragment;
import garrorix.features.checked_in.fragments.itemlists.ArtistListFragment;
import garrorix.features.checked_in.fragments.itemlists.CustomizableSongListFragment;
import garrorix.features.checked_in.fragments.itemlists.FeaturedPlaylistListFragment;
import garrorix.features.checked_in.fragments.itemlists.MultiSelectSongListFragment;
import garrorix.features.checked_in.fragments.itemlists.PlaylistListFragment;
import garrorix.features.checked_in.fragments.itemlists.SongListFragment;
import garrorix.features.checked_in.fragments.itemlists.VenuePlaylistListFragment;
import garrorix.features.checked_in.fragments.itemlists.VideoListFragment;
import garrorix.features.checked_in.fragments.locationlists.LocationAlbumComponentFragment;
import garrorix.features.checked_in.fragments.locationlists.LocationArtistComponentFragment;
import garrorix.features.checked_in.fragments.locationlists.LocationMainFragment;
import garrorix.features.checked_in.fragments.locationlists.LocationPlaylistComponentFragment;
import garrorix.features.checked_in.fragments.locationlists.LocationSongComponentFragment;
import garrorix.features.checked_in.fragments.locationlists.LocationVenuePlaylistComponentFragment;
import garrorix.features.checked_in.fragments.locationlists.LocationVideoComponentFragment;
import garrorix.features.checked_in.util.Navigator;
import garrorix.features.checked_in.viewModels.AdViewModel;
import garrorix.features.checked_in.viewModels.AdViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.AlbumViewModel;
import garrorix.features.checked_in.viewModels.AlbumViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.AlbumsViewModel;
import garrorix.features.checked_in.viewModels.AlbumsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.ArtistViewModel;
import garrorix.features.checked_in.viewModels.ArtistViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.ArtistsViewModel;
import garrorix.features.checked_in.viewModels.ArtistsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.FeaturedPlaylistViewModel;
import garrorix.features.checked_in.viewModels.FeaturedPlaylistViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.FeaturedPlaylistsViewModel;
import garrorix.features.checked_in.viewModels.FeaturedPlaylistsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.LocationViewModel;
import garrorix.features.checked_in.viewModels.LocationViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.PaymentViewModel;
import garrorix.features.checked_in.viewModels.PaymentViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.PlayerPlaylistManagerViewModel;
import garrorix.features.checked_in.viewModels.PlayerPlaylistManagerViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.PlayerPlaylistsViewModel;
import garrorix.features.checked_in.viewModels.PlayerPlaylistsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.SearchViewModel;
import garrorix.features.checked_in.viewModels.SearchViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.SongsViewModel;
import garrorix.features.checked_in.viewModels.SongsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.VenuePlaylistsViewModel;
import garrorix.features.checked_in.viewModels.VenuePlaylistsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.VideosPagingViewModel;
import garrorix.features.checked_in.viewModels.VideosPagingViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.VideosViewModel;
import garrorix.features.checked_in.viewModels.VideosViewModel_HiltModules;
import garrorix.features.choose_venue.activities.ChooseVenueActivity;
import garrorix.features.choose_venue.fragments.BaseLocationsFragment;
import garrorix.features.choose_venue.fragments.LocationsListViewPagerFragment;
import garrorix.features.choose_venue.fragments.NearbyLocationsFragment;
import garrorix.features.guest_account.activities.GuestAccountActivity;
import garrorix.features.guest_account.activities.GuestAccountActivity_MembersInjector;
import garrorix.features.guest_account.activities.OnBoardingActivity;
import garrorix.features.guest_account.fragments.CreatePasswordFragment;
import garrorix.features.guest_account.fragments.LoginPasswordFragment;
import garrorix.features.guest_account.fragments.SSOConfirmationFragment;
import garrorix.features.guest_account.fragments.SSODefaultFragment;
import garrorix.features.guest_account.viewmodels.CreateAccountViewModel;
import garrorix.features.guest_account.viewmodels.CreateAccountViewModel_HiltModules;
import garrorix.features.guest_account.viewmodels.LoginMainViewModel;
import garrorix.features.guest_account.viewmodels.LoginMainViewModel_HiltModules;
import garrorix.features.guest_account.viewmodels.OnBoardingViewModel;
import garrorix.features.guest_account.viewmodels.OnBoardingViewModel_HiltModules;
import garrorix.features.guest_account.viewmodels.SignInViewModel;
import garrorix.features.guest_account.viewmodels.SignInViewModel_HiltModules;
import garrorix.features.payment_provider.activities.PaymentProviderActivity;
import garrorix.features.payment_provider.fragments.AddCardFragment;
import garrorix.features.payment_provider.fragments.PaymentListFragment;
import garrorix.features.payment_provider.viewmodels.AddCardViewModel;
import garrorix.features.payment_provider.viewmodels.AddCardViewModel_HiltModules;
import garrorix.features.payment_provider.viewmodels.PaymentOptionsViewModel;
import garrorix.features.payment_provider.viewmodels.PaymentOptionsViewModel_HiltModules;
import garrorix.libraries.analytics.eventhandlers.ServerEventWrapper;
import garrorix.libraries.analytics.util.EventSenderImpl;
import garrorix.libraries.messaging.notification.BarlinkFirebaseMessagingService;
import garrorix.libraries.messaging.notification.BarlinkFirebaseMessagingService_MembersInjector;
import garrorix.libraries.messaging.notification.NotificationDismissedReceiver;
import garrorix.libraries.messaging.notification.NotificationDismissedReceiver_MembersInjector;
import garrorix.libraries.messaging.util.TestNotificationSender;
import garrorix.libraries.repositories.data.installReferrer.GooglePlayInstallReferrerImpl;
import garrorix.libraries.repositories.middle.KMMBridgeImpl;
import garrorix.libraries.repositories.modules.AppModule_Companion_ProvideApiClientFactory;
import garrorix.libraries.repositories.modules.AppModule_Companion_ProvideAppConfigFactory;
import garrorix.libraries.repositories.modules.AppModule_Companion_ProvideCoreDataStoreFactory;
import garrorix.libraries.repositories.modules.AppModule_Companion_ProvideCoroutineContextFactory;
import garrorix.libraries.repositories.modules.AppModule_Companion_ProvideDataStoreHandlerFactory;
import garrorix.libraries.repositories.modules.AppModule_Companion_ProvideDataStoreRetrieverFactory;
import garrorix.libraries.repositories.modules.AppModule_Companion_ProvideLocaleHandlerFactory;
import garrorix.libraries.repositories.modules.AppModule_Companion_ProvideLogManagerFactory;
import garrorix.libraries.repositories.modules.AppModule_Companion_ProvideRemoteConfigManagerFactory;
import garrorix.libraries.repositories.modules.AppModule_Companion_ProvideWalletPubFactory;
import garrorix.libraries.repositories.repo.AppRepoImpl;
import garrorix.libraries.repositories.repo.GuestUserRepoImpl;
import garrorix.libraries.repositories.repo.LocationRepoImpl;
import garrorix.libraries.repositories.repo.MarketingRepoImpl;
import garrorix.libraries.repositories.repo.MusicRepoImpl;
import garrorix.libraries.repositories.repo.PaymentRepoImpl;
import garrorix.libraries.repositories.repo.PlayerMusicRepoImpl;
import garrorix.libraries.repositories.repo.PurchaseRepoImpl;
import garrorix.libraries.repositories.repo.UserRepoImpl;
import garrorix.libraries.repositories.service.AppServiceImpl;
import garrorix.libraries.repositories.service.GuestUserServiceImpl;
import garrorix.libraries.repositories.service.LocationServiceImpl;
import garrorix.libraries.repositories.service.MarketingServiceImpl;
import garrorix.libraries.repositories.service.MusicServiceImpl;
import garrorix.libraries.repositories.service.PaymentServiceImpl;
import garrorix.libraries.repositories.service.PlayerMusicServiceImpl;
import garrorix.libraries.repositories.service.PurchaseServiceImpl;
import garrorix.libraries.repositories.service.UserServiceImpl;
import garrorix.libraries.repositories.util.Applic;
import garrorix.libraries.repositories.util.CheckInListenerImpl;
import garrorix.libraries.repositories.util.FeatureHandler;
import garrorix.libraries.ui_components.activities.BaseActivity;
import garrorix.libraries.ui_components.activities.BaseActivity_MembersInjector;
import garrorix.libraries.ui_components.components.PurchaseViewModel;
import garrorix.libraries.ui_components.components.PurchaseViewModel_HiltModules;
import garrorix.libraries.ui_components.components.Rater;
import garrorix.libraries.ui_components.fragments.SecretDialogFragment;
import garrorix.libraries.ui_components.fragments.WebViewDialogPageFragment;
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetLocationsDialogFragment;
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetLoginFragment;
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetPlayDialogFragment;
import garrorix.libraries.ui_components.util.MessageHandlerImpl;
import garrorix.libraries.ui_components.viewmodels.AutoLoginViewModel;
import garrorix.libraries.ui_components.viewmodels.AutoLoginViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.FavoriteStatusViewModel;
import garrorix.libraries.ui_components.viewmodels.FavoriteStatusViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.ForgotPasswordViewModel;
import garrorix.libraries.ui_components.viewmodels.ForgotPasswordViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.LocationsViewModel;
import garrorix.libraries.ui_components.viewmodels.LocationsViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.NotificationViewModel;
import garrorix.libraries.ui_components.viewmodels.NotificationViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.PermissionRequestViewModel;
import garrorix.libraries.ui_components.viewmodels.PermissionRequestViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.SecretViewModel;
import garrorix.libraries.ui_components.viewmodels.SecretViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.UserViewModel;
import garrorix.libraries.ui_components.viewmodels.UserViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.WebViewViewModel;
import garrorix.libraries.ui_components.viewmodels.WebViewViewModel_HiltModules;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

/**
 * The outer class carries only the builder and the nested component and builder types, and keeps
 * no state of its own. Each nested class reads the private methods and fields of the others
 * directly, which Java allows between members of the same top-level class.
 */
public final class DaggerMyApp_HiltComponents_SingletonC {
  /**
   * Private and empty, so no instance of the outer class can be made; callers start from
   * builder().
   */
  private DaggerMyApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on every call, so two calls can yield two independent application
   * graphs, each with its own cached repositories.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the application component needs. build may be called more than once,
   * and each call makes a new SingletonCImpl that shares the same module object.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule is called; build refuses to proceed while it is
     * null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, which throws NullPointerException,
     * so a missing module is reported at this call rather than at build time. Calling it twice
     * keeps the last module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Produces the application-level component. Example: builder().build() without a module throws
     * IllegalStateException naming ApplicationContextModule, while
     * builder().applicationContextModule(m).build() returns a SingletonCImpl whose Context comes
     * from m.
     */
    public MyApp_HiltComponents.SingletonC build() {
      // checkBuilderRequirement throws IllegalStateException while the field is still null, which
      // protects the Context lookups in SingletonCImpl that read this module.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Application-level component. It builds the service, event and marketing objects on demand and
   * caches six repository-level objects behind the providers created in initialize. The child
   * builders returned by retainedComponentBuilder and serviceComponentBuilder receive this
   * instance and read its providers, so an object cached here is shared by every retained,
   * activity, view-model and service component built from it.
   */
  private static final class SingletonCImpl extends MyApp_HiltComponents.SingletonC {
    /**
     * Passed to ApplicationContextModule_ProvideContextFactory whenever a Context is needed, by
     * serverEventWrapper, marketingRepoImpl and applic.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference handed to SwitchingProvider and to the child builders so that they can call
     * back into this component's private factory methods and provider fields.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Cached GuestUserRepoImpl, SwitchingProvider id 0, wrapped with SingleCheck. The first get
     * builds and keeps the instance, but SingleCheck does not lock, so two threads racing on that
     * first get may each build one. It is read by UserRepoImpl, GooglePlayInstallReferrerImpl and
     * several view models.
     */
    private Provider<GuestUserRepoImpl> guestUserRepoImplProvider;

    /**
     * Cached PurchaseRepoImpl, id 2, SingleCheck. LocationRepoImpl, KMMBridgeImpl, PaymentRepoImpl
     * and PurchaseViewModel all read it, so after the first build they share one instance.
     */
    private Provider<PurchaseRepoImpl> purchaseRepoImplProvider;

    /**
     * Cached LocationRepoImpl, id 1, wrapped with DoubleCheck, which locks during the first
     * creation so that every get on this component returns the same instance even when threads
     * race on first access.
     */
    private Provider<LocationRepoImpl> locationRepoImplProvider;

    /**
     * Cached UserRepoImpl, id 3, DoubleCheck. Its first get also forces creation of the
     * GuestUserRepoImpl it depends on.
     */
    private Provider<UserRepoImpl> userRepoImplProvider;

    /**
     * Cached KMMBridgeImpl, id 4, DoubleCheck. Building it pulls in the location, user and
     * purchase repositories from their own providers. Only LocationsViewModel reads it in this
     * graph.
     */
    private Provider<KMMBridgeImpl> kMMBridgeImplProvider;

    /**
     * Cached PaymentRepoImpl, id 5, DoubleCheck. It is read by AddCardViewModel and
     * PaymentOptionsViewModel.
     */
    private Provider<PaymentRepoImpl> paymentRepoImplProvider;

    /**
     * Stores the module first because initialize and every later factory method read it.
     * initialize then fills all six provider fields, so none of them is null once construction
     * returns.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Builds a new MarketingServiceImpl on every call from four AppModule factory values. Whether
     * those values are shared is decided inside the AppModule factories, not here.
     */
    private MarketingServiceImpl marketingServiceImpl() {
      return new MarketingServiceImpl(AppModule_Companion_ProvideApiClientFactory.provideApiClient(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), AppModule_Companion_ProvideLocaleHandlerFactory.provideLocaleHandler(), AppModule_Companion_ProvideCoreDataStoreFactory.provideCoreDataStore());
    }

    /**
     * New on every call; it wraps the Context taken from the application context module.
     */
    private ServerEventWrapper serverEventWrapper() {
      return new ServerEventWrapper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * New on every call, each with its own ServerEventWrapper. Every repository built in this
     * graph therefore gets a separate EventSenderImpl, and no event-sender state is shared between
     * repositories through this method.
     */
    private EventSenderImpl eventSenderImpl() {
      return new EventSenderImpl(AppModule_Companion_ProvideCoreDataStoreFactory.provideCoreDataStore(), serverEventWrapper());
    }

    /**
     * Not cached: each call builds a full MarketingRepoImpl chain with its own
     * MarketingServiceImpl and EventSenderImpl. The receiver, the messaging service,
     * MessageHandlerImpl and the notification, web-view and onboarding view models therefore each
     * hold a distinct MarketingRepoImpl. Code that expects them to share marketing state through
     * one repository would not get it.
     */
    private MarketingRepoImpl marketingRepoImpl() {
      return new MarketingRepoImpl(marketingServiceImpl(), AppModule_Companion_ProvideCoreDataStoreFactory.provideCoreDataStore(), eventSenderImpl(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext());
    }

    /**
     * A new Applic built around the application Context; only injectMyApp2 uses it.
     */
    private Applic applic() {
      return new Applic(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Built fresh for each GuestUserRepoImpl that case 0 creates, which with caching means once
     * per cached guest repository.
     */
    private GuestUserServiceImpl guestUserServiceImpl() {
      return new GuestUserServiceImpl(AppModule_Companion_ProvideApiClientFactory.provideApiClient(), AppModule_Companion_ProvideCoreDataStoreFactory.provideCoreDataStore());
    }

    /**
     * New on every call. Only case 1 uses it, so in practice it is built once for each cached
     * LocationRepoImpl.
     */
    private LocationServiceImpl locationServiceImpl() {
      return new LocationServiceImpl(AppModule_Companion_ProvideApiClientFactory.provideApiClient(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), AppModule_Companion_ProvideLocaleHandlerFactory.provideLocaleHandler(), AppModule_Companion_ProvideCoreDataStoreFactory.provideCoreDataStore());
    }

    /**
     * New on every call; used by case 2 when the purchase repository is built.
     */
    private PurchaseServiceImpl purchaseServiceImpl() {
      return new PurchaseServiceImpl(AppModule_Companion_ProvideApiClientFactory.provideApiClient(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever());
    }

    /**
     * New on every call; used by case 5 for PaymentRepoImpl.
     */
    private PaymentServiceImpl paymentServiceImpl() {
      return new PaymentServiceImpl(AppModule_Companion_ProvideApiClientFactory.provideApiClient(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever());
    }

    /**
     * New on every call; used by case 3 for UserRepoImpl.
     */
    private UserServiceImpl userServiceImpl() {
      return new UserServiceImpl(AppModule_Companion_ProvideApiClientFactory.provideApiClient(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), AppModule_Companion_ProvideLocaleHandlerFactory.provideLocaleHandler(), AppModule_Companion_ProvideCoreDataStoreFactory.provideCoreDataStore());
    }

    /**
     * Called once by the constructor. Each provider is assigned after the providers its case
     * reads: purchase before location, guest before user, and location, user and purchase before
     * the bridge. SwitchingProvider reads these fields only inside get, so the real requirement is
     * that all six are assigned before the first get, which holds because nothing calls get during
     * construction.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Id 0 here must match case 0 in SwitchingProvider.get. If the two disagree, the provider
      // returns an object of the wrong type, and the ClassCastException appears only where a
      // caller uses it.
      this.guestUserRepoImplProvider = SingleCheck.provider(new SwitchingProvider<GuestUserRepoImpl>(singletonCImpl, 0));
      // Example trace: the first purchaseRepoImplProvider.get runs case 2, which builds a
      // PurchaseServiceImpl, an EventSenderImpl and the two AppModule values, and SingleCheck
      // keeps the result. Later gets return that result without rebuilding it.
      this.purchaseRepoImplProvider = SingleCheck.provider(new SwitchingProvider<PurchaseRepoImpl>(singletonCImpl, 2));
      // The first get runs case 1, which itself calls purchaseRepoImplProvider.get. Building a
      // LocationRepoImpl can therefore create the cached PurchaseRepoImpl as a side effect.
      this.locationRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<LocationRepoImpl>(singletonCImpl, 1));
      // The first get runs case 3 and so calls guestUserRepoImplProvider.get. The user repository
      // and view models such as AccountViewModel and UserViewModel therefore see the same
      // GuestUserRepoImpl.
      this.userRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<UserRepoImpl>(singletonCImpl, 3));
      // Example: if the bridge is the first object requested, its get builds LocationRepoImpl,
      // which builds and caches PurchaseRepoImpl. It then builds UserRepoImpl, which builds
      // GuestUserRepoImpl, and finally reads the already cached PurchaseRepoImpl, so all three of
      // its users share one purchase repository.
      this.kMMBridgeImplProvider = DoubleCheck.provider(new SwitchingProvider<KMMBridgeImpl>(singletonCImpl, 4));
      // Its case also reads purchaseRepoImplProvider, so payments work with the same
      // PurchaseRepoImpl as the location repository and the bridge.
      this.paymentRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<PaymentRepoImpl>(singletonCImpl, 5));
    }

    /**
     * Delegates to the private helper, which sets the receiver's marketing repository.
     */
    @Override
    public void injectNotificationDismissedReceiver(NotificationDismissedReceiver arg0) {
      injectNotificationDismissedReceiver2(arg0);
    }

    /**
     * Sets the application's Applic field through the helper; this component does not create the
     * application object.
     */
    @Override
    public void injectMyApp(MyApp myApp) {
      injectMyApp2(myApp);
    }

    /**
     * No module contributes to this Boolean set, so the empty immutable set is returned on every
     * call.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a new builder bound to this component, so every retained component built
     * from it shares this component's cached repositories.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * A new builder on every call; the service component it builds reads this component's
     * marketingRepoImpl.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets the single marketing repository field and returns the same instance; the public wrapper
     * ignores the return value.
     */
    private NotificationDismissedReceiver injectNotificationDismissedReceiver2(
        NotificationDismissedReceiver instance) {
      // A fresh MarketingRepoImpl is built for each receiver injected, because marketingRepoImpl
      // does not cache.
      NotificationDismissedReceiver_MembersInjector.injectMarketingRepo(instance, marketingRepoImpl());
      return instance;
    }

    /**
     * Injects only the Applic field, and a new Applic is made each time this runs.
     */
    private MyApp injectMyApp2(MyApp instance) {
      MyApp_MembersInjector.injectApplic(instance, applic());
      return instance;
    }

    /**
     * One class serves all six cached bindings, and the id chooses which constructor runs inside
     * get. It holds the parent component so that its cases can call back into the component's
     * private factory methods and providers. It does no caching itself; the SingleCheck or
     * DoubleCheck wrapper around it does.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction. The valid values are 0 to 5, the ones initialize assigns.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * The unchecked cast is what lets one class return six different types. The result is
       * correct only if each provider is created with the id whose case builds its type argument
       * T. Because of erasure, a mismatch is not caught here but where the caller uses the value.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each call runs the chosen constructor again; only the caching wrapper around this
        // provider prevents repeated creation.
        switch (id) {
          // The guest repository is built from its own service, the event sender and AppModule
          // values. It reads no other cached provider, so it can be created before any of them.
          case 0: // garrorix.libraries.repositories.repo.GuestUserRepoImpl 
          return (T) new GuestUserRepoImpl(singletonCImpl.guestUserServiceImpl(), AppModule_Companion_ProvideLocaleHandlerFactory.provideLocaleHandler(), singletonCImpl.eventSenderImpl(), AppModule_Companion_ProvideDataStoreHandlerFactory.provideDataStoreHandler(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext());

          // Reads purchaseRepoImplProvider, which makes the purchase repository a dependency of
          // the location repository. Case 2 reads no location provider, so the two do not form a
          // cycle.
          case 1: // garrorix.libraries.repositories.repo.LocationRepoImpl 
          return (T) new LocationRepoImpl(singletonCImpl.locationServiceImpl(), singletonCImpl.purchaseRepoImplProvider.get(), singletonCImpl.eventSenderImpl(), AppModule_Companion_ProvideDataStoreHandlerFactory.provideDataStoreHandler(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext());

          // Built only from fresh objects and AppModule values, without reading any other
          // provider.
          case 2: // garrorix.libraries.repositories.repo.PurchaseRepoImpl 
          return (T) new PurchaseRepoImpl(singletonCImpl.purchaseServiceImpl(), singletonCImpl.eventSenderImpl(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext());

          // The widest constructor here. It combines a fresh service and event sender, the wallet,
          // app-config, API client and data-store values from AppModule, and the cached
          // GuestUserRepoImpl.
          case 3: // garrorix.libraries.repositories.repo.UserRepoImpl 
          return (T) new UserRepoImpl(singletonCImpl.userServiceImpl(), singletonCImpl.eventSenderImpl(), AppModule_Companion_ProvideWalletPubFactory.provideWalletPub(), singletonCImpl.guestUserRepoImplProvider.get(), AppModule_Companion_ProvideDataStoreHandlerFactory.provideDataStoreHandler(), AppModule_Companion_ProvideAppConfigFactory.provideAppConfig(), AppModule_Companion_ProvideApiClientFactory.provideApiClient(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext());

          // Reads three other cached providers and builds no fresh objects, so the bridge holds
          // the same instances that view models see through those providers.
          case 4: // garrorix.libraries.repositories.middle.KMMBridgeImpl 
          return (T) new KMMBridgeImpl(singletonCImpl.locationRepoImplProvider.get(), singletonCImpl.userRepoImplProvider.get(), singletonCImpl.purchaseRepoImplProvider.get());

          // Shares the cached PurchaseRepoImpl with cases 1 and 4.
          case 5: // garrorix.libraries.repositories.repo.PaymentRepoImpl 
          return (T) new PaymentRepoImpl(singletonCImpl.paymentServiceImpl(), singletonCImpl.purchaseRepoImplProvider.get(), singletonCImpl.eventSenderImpl(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), AppModule_Companion_ProvideAppConfigFactory.provideAppConfig(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext());

          // Any id outside 0 to 5 throws an AssertionError carrying the id, so a wrongly numbered
          // provider fails on its first get instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for a retained activity scope. It caches six objects, among them the retained
   * lifecycle, FeatureHandler, the checked_in Navigator and the music repositories, and builds
   * navigators, the message handler and services fresh on each request. It reads singleton-level
   * repositories through singletonCImpl, so those are shared by all retained components, while its
   * own cached objects are separate for each ActivityRetainedCImpl.
   */
  private static final class ActivityRetainedCImpl extends MyApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Self-reference passed to this component's SwitchingProvider and to ActivityCBuilder.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Id 0, DoubleCheck: one lifecycle object per retained component. It is handed to
     * CheckInListenerImpl, FeatureHandler, the checked_in Navigator and both music repositories,
     * and getActivityRetainedLifecycle returns it.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * Id 2, SingleCheck. It is read by FeatureHandler and by the onboarding, permission, secret
     * and user view models.
     */
    private Provider<AppRepoImpl> appRepoImplProvider;

    /**
     * Id 1, DoubleCheck. Every activity injected under this retained component receives the same
     * FeatureHandler.
     */
    private Provider<FeatureHandler> featureHandlerProvider;

    /**
     * The checked_in Navigator, id 3, DoubleCheck. Only CheckedInActivity is injected with it.
     */
    private Provider<Navigator> navigatorProvider;

    /**
     * Id 4, SingleCheck. It is shared by the album, artist, featured-playlist, venue-playlist,
     * search, song, video and purchase view models of this retained component.
     */
    private Provider<MusicRepoImpl> musicRepoImplProvider;

    /**
     * Id 5, SingleCheck. It is shared by the favorite-status, player-playlist and song view
     * models.
     */
    private Provider<PlayerMusicRepoImpl> playerMusicRepoImplProvider;

    /**
     * The builder requires the SavedStateHandleHolder, but it is not stored, because no binding in
     * this class reads it.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // All six providers are assigned here, before any activity or view-model component can be
      // built from this instance.
      initialize(savedStateHandleHolderParam);

    }

    /**
     * New on every call, wrapping a new MarketingRepoImpl from the singleton component.
     */
    private MessageHandlerImpl messageHandlerImpl() {
      return new MessageHandlerImpl(singletonCImpl.marketingRepoImpl());
    }

    /**
     * Returns the ui_components Navigator, built fresh with a new MessageHandlerImpl on each call.
     * It is the inner object for navigator2, navigator3 and the checked_in Navigator.
     */
    private garrorix.libraries.ui_components.util.Navigator navigator() {
      return new garrorix.libraries.ui_components.util.Navigator(AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), messageHandlerImpl());
    }

    /**
     * New on every call but built on the cached GuestUserRepoImpl. Only case 2, which builds
     * AppRepoImpl, uses it.
     */
    private GooglePlayInstallReferrerImpl googlePlayInstallReferrerImpl() {
      return new GooglePlayInstallReferrerImpl(singletonCImpl.guestUserRepoImplProvider.get());
    }

    /**
     * New on every call; used only when AppRepoImpl is first built.
     */
    private AppServiceImpl appServiceImpl() {
      return new AppServiceImpl(AppModule_Companion_ProvideApiClientFactory.provideApiClient(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), AppModule_Companion_ProvideCoreDataStoreFactory.provideCoreDataStore());
    }

    /**
     * New on every call, combining the cached location repository, the coroutine context and this
     * component's cached lifecycle. FeatureHandler keeps one, and PermissionRequestViewModel gets
     * another each time one is created.
     */
    private CheckInListenerImpl checkInListenerImpl() {
      return new CheckInListenerImpl(singletonCImpl.locationRepoImplProvider.get(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext(), provideActivityRetainedLifecycleProvider.get());
    }

    /**
     * The account Navigator wraps a fresh ui_components Navigator, so AccountActivity's two
     * navigator fields refer to different inner Navigator objects.
     */
    private garrorix.features.account.util.Navigator navigator2() {
      return new garrorix.features.account.util.Navigator(navigator());
    }

    /**
     * The guest-account Navigator, built the same way as navigator2 around a new inner Navigator.
     */
    private garrorix.features.guest_account.util.Navigator navigator3() {
      return new garrorix.features.guest_account.util.Navigator(navigator());
    }

    /**
     * New on every call; case 4 uses it when the music repository is first built.
     */
    private MusicServiceImpl musicServiceImpl() {
      return new MusicServiceImpl(AppModule_Companion_ProvideApiClientFactory.provideApiClient(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), AppModule_Companion_ProvideCoreDataStoreFactory.provideCoreDataStore());
    }

    /**
     * New on every call; used by case 5.
     */
    private PlayerMusicServiceImpl playerMusicServiceImpl() {
      return new PlayerMusicServiceImpl(AppModule_Companion_ProvideApiClientFactory.provideApiClient(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever());
    }

    /**
     * Assigns the providers in dependency order: the lifecycle first, because several cases read
     * it, and AppRepoImpl before FeatureHandler, which reads it. As in the singleton component,
     * these fields are read only inside get, so what matters is that all are assigned before the
     * first get.
     */
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
      this.appRepoImplProvider = SingleCheck.provider(new SwitchingProvider<AppRepoImpl>(singletonCImpl, activityRetainedCImpl, 2));
      // FeatureHandler uses DoubleCheck while AppRepoImpl, which it reads, uses SingleCheck. The
      // first FeatureHandler get also triggers the first AppRepoImpl get and a new
      // CheckInListenerImpl.
      this.featureHandlerProvider = DoubleCheck.provider(new SwitchingProvider<FeatureHandler>(singletonCImpl, activityRetainedCImpl, 1));
      this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider<Navigator>(singletonCImpl, activityRetainedCImpl, 3));
      this.musicRepoImplProvider = SingleCheck.provider(new SwitchingProvider<MusicRepoImpl>(singletonCImpl, activityRetainedCImpl, 4));
      this.playerMusicRepoImplProvider = SingleCheck.provider(new SwitchingProvider<PlayerMusicRepoImpl>(singletonCImpl, activityRetainedCImpl, 5));
    }

    /**
     * A new ActivityCBuilder on every call, carrying both parent components, so each activity
     * component built from it reads this retained component's cached objects.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Returns the cached lifecycle; if no binding has created it yet, this first call does.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Uses the same switch-by-id scheme as the singleton provider, with ids 0 to 5 of this
     * retained component. It holds both parents because its cases read singleton providers as well
     * as retained-level methods.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      /**
       * The unchecked cast works as in the singleton provider: each id must be paired with its
       * matching type argument.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Calls a static Hilt factory; the DoubleCheck around this case keeps one lifecycle per
          // retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          case 1: // garrorix.libraries.repositories.util.FeatureHandler 
          // Reads AppRepoImpl and the lifecycle through their cached providers but takes a freshly
          // built CheckInListenerImpl.
          return (T) new FeatureHandler(activityRetainedCImpl.appRepoImplProvider.get(), activityRetainedCImpl.checkInListenerImpl(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext(), activityRetainedCImpl.provideActivityRetainedLifecycleProvider.get());

          case 2: // garrorix.libraries.repositories.repo.AppRepoImpl 
          // Builds the install referrer and the app service fresh, and adds the singleton event
          // sender and the AppModule remote-config and log values.
          return (T) new AppRepoImpl(activityRetainedCImpl.googlePlayInstallReferrerImpl(), activityRetainedCImpl.appServiceImpl(), AppModule_Companion_ProvideDataStoreHandlerFactory.provideDataStoreHandler(), singletonCImpl.eventSenderImpl(), AppModule_Companion_ProvideRemoteConfigManagerFactory.provideRemoteConfigManager(), AppModule_Companion_ProvideLogManagerFactory.provideLogManager(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext());

          case 3: // garrorix.features.checked_in.util.Navigator 
          // Wraps a fresh ui_components Navigator together with the cached location repository and
          // this scope's lifecycle.
          return (T) new Navigator(activityRetainedCImpl.navigator(), singletonCImpl.locationRepoImplProvider.get(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext(), activityRetainedCImpl.provideActivityRetainedLifecycleProvider.get());

          case 4: // garrorix.libraries.repositories.repo.MusicRepoImpl 
          // The music repository is tied to this scope's lifecycle, and the musicServiceImpl it
          // receives is built only for it.
          return (T) new MusicRepoImpl(activityRetainedCImpl.musicServiceImpl(), singletonCImpl.eventSenderImpl(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext(), activityRetainedCImpl.provideActivityRetainedLifecycleProvider.get());

          case 5: // garrorix.libraries.repositories.repo.PlayerMusicRepoImpl 
          // Same shape as case 4, for the player music repository.
          return (T) new PlayerMusicRepoImpl(activityRetainedCImpl.playerMusicServiceImpl(), singletonCImpl.eventSenderImpl(), AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever(), AppModule_Companion_ProvideCoroutineContextFactory.provideCoroutineContext(), activityRetainedCImpl.provideActivityRetainedLifecycleProvider.get());

          // Unknown ids fail with an AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity-level component. It injects the BaseActivity fields, plus a navigator field declared
   * by some activity subclasses, and hands out the view-model factory, the view-model component
   * builder and the fragment and view builders. It caches nothing itself: every value it injects
   * comes from the retained or singleton component.
   */
  private static final class ActivityCImpl extends MyApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * The builder requires the Activity, but it is not stored, since nothing in this class reads
     * it.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Each public inject method forwards to a private helper that sets the fields. The helpers
     * return the instance, and the wrappers discard it.
     */
    @Override
    public void injectAccountActivity(AccountActivity accountActivity) {
      injectAccountActivity2(accountActivity);
    }

    @Override
    public void injectCheckedInActivity(CheckedInActivity checkedInActivity) {
      injectCheckedInActivity2(checkedInActivity);
    }

    @Override
    public void injectChooseVenueActivity(ChooseVenueActivity chooseVenueActivity) {
      injectChooseVenueActivity2(chooseVenueActivity);
    }

    @Override
    public void injectGuestAccountActivity(GuestAccountActivity guestAccountActivity) {
      injectGuestAccountActivity2(guestAccountActivity);
    }

    @Override
    public void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity) {
      injectOnBoardingActivity2(onBoardingActivity);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    /**
     * PaymentProviderActivity is routed to injectBaseActivity2, so it receives only the navigator
     * and feature-handler fields that BaseActivity declares.
     */
    @Override
    public void injectPaymentProviderActivity(PaymentProviderActivity paymentProviderActivity) {
      injectBaseActivity2(paymentProviderActivity);
    }

    /**
     * Combines this activity's view-model key map with a new ViewModelCBuilder. Each call builds
     * both anew, including the 36-entry key map.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * The keys are class-name strings from LazyClassKeyProvider, which LazyClassKeyMap turns into
     * lookups by Class. Each value is the Boolean returned by that view model's KeyModule.provide.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Keys of the view models Hilt may create for this activity; it must list the same 36
      // classes as getHiltViewModelMap in ViewModelCImpl. The 36 in builderWithExpectedSize is
      // only a sizing hint. A duplicate key makes build() throw IllegalArgumentException.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(36).put(LazyClassKeyProvider.garrorix_features_account_viewmodels_AccountViewModel, AccountViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_AdViewModel, AdViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_AlbumViewModel, AlbumViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_AlbumsViewModel, AlbumsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_ArtistViewModel, ArtistViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_ArtistsViewModel, ArtistsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_AutoLoginViewModel, AutoLoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_guest_account_viewmodels_CreateAccountViewModel, CreateAccountViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_account_viewmodels_DeleteAccountViewModel, DeleteAccountViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_FavoriteStatusViewModel, FavoriteStatusViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_FeaturedPlaylistViewModel, FeaturedPlaylistViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_FeaturedPlaylistsViewModel, FeaturedPlaylistsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_ForgotPasswordViewModel, ForgotPasswordViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_LocationViewModel, LocationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_LocationsViewModel, LocationsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_guest_account_viewmodels_LoginMainViewModel, LoginMainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_NotificationViewModel, NotificationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_guest_account_viewmodels_OnBoardingViewModel, OnBoardingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_PermissionRequestViewModel, PermissionRequestViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_PlayerPlaylistManagerViewModel, PlayerPlaylistManagerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_PlayerPlaylistsViewModel, PlayerPlaylistsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_account_viewmodels_PromoCodeViewModel, PromoCodeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_libraries_ui_components_components_PurchaseViewModel, PurchaseViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_account_viewmodels_ReferFriendsViewModel, ReferFriendsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_SearchViewModel, SearchViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_SecretViewModel, SecretViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_guest_account_viewmodels_SignInViewModel, SignInViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_SongsViewModel, SongsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_UserViewModel, UserViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_VenuePlaylistsViewModel, VenuePlaylistsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_VideosPagingViewModel, VideosPagingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_VideosViewModel, VideosViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_WebViewViewModel, WebViewViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_payment_provider_viewmodels_AddCardViewModel, AddCardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_payment_provider_viewmodels_PaymentOptionsViewModel, PaymentOptionsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_PaymentViewModel, PaymentViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * A new builder on every call, bound to the singleton and retained components. The activity
     * component is not passed, so no view-model case can read activity-level state.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * A new builder on every call. Fragment components built from it reach this activity component
     * for the view-model factory.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * A new builder on every call, for views attached directly to the activity.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Sets the BaseActivity fields first and then AccountActivity's own navigator. The result is
     * two separate ui_components Navigator objects: one from navigator() and one inside
     * navigator2.
     */
    private AccountActivity injectAccountActivity2(AccountActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, activityRetainedCImpl.navigator());
      BaseActivity_MembersInjector.injectFeatureHandler(instance, activityRetainedCImpl.featureHandlerProvider.get());
      AccountActivity_MembersInjector.injectNavigator(instance, activityRetainedCImpl.navigator2());
      return instance;
    }

    /**
     * CheckedInActivity's own field gets the cached checked_in Navigator, so all checked-in
     * activities under one retained component share it. The base field gets a fresh ui_components
     * Navigator.
     */
    private CheckedInActivity injectCheckedInActivity2(CheckedInActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, activityRetainedCImpl.navigator());
      BaseActivity_MembersInjector.injectFeatureHandler(instance, activityRetainedCImpl.featureHandlerProvider.get());
      CheckedInActivity_MembersInjector.injectNavigator(instance, activityRetainedCImpl.navigatorProvider.get());
      return instance;
    }

    /**
     * Sets only the BaseActivity fields, with a fresh navigator and the shared feature handler.
     */
    private ChooseVenueActivity injectChooseVenueActivity2(ChooseVenueActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, activityRetainedCImpl.navigator());
      BaseActivity_MembersInjector.injectFeatureHandler(instance, activityRetainedCImpl.featureHandlerProvider.get());
      return instance;
    }

    /**
     * Follows the same pattern as AccountActivity, with the guest-account Navigator built by
     * navigator3.
     */
    private GuestAccountActivity injectGuestAccountActivity2(GuestAccountActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, activityRetainedCImpl.navigator());
      BaseActivity_MembersInjector.injectFeatureHandler(instance, activityRetainedCImpl.featureHandlerProvider.get());
      GuestAccountActivity_MembersInjector.injectNavigator(instance, activityRetainedCImpl.navigator3());
      return instance;
    }

    /**
     * Sets the base fields only.
     */
    private OnBoardingActivity injectOnBoardingActivity2(OnBoardingActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, activityRetainedCImpl.navigator());
      BaseActivity_MembersInjector.injectFeatureHandler(instance, activityRetainedCImpl.featureHandlerProvider.get());
      return instance;
    }

    /**
     * Used by both injectBaseActivity and injectPaymentProviderActivity; it sets the two
     * BaseActivity fields.
     */
    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, activityRetainedCImpl.navigator());
      BaseActivity_MembersInjector.injectFeatureHandler(instance, activityRetainedCImpl.featureHandlerProvider.get());
      return instance;
    }

    /**
     * Holds the fully qualified names of the 36 view-model classes as string keys for
     * getViewModelKeys. Keys are names rather than Class objects, so building the map does not
     * need the view-model classes themselves. Each string must equal the real class name, or a
     * lookup by that class finds no entry.
     */
    private static final class LazyClassKeyProvider {
      static String garrorix_features_payment_provider_viewmodels_AddCardViewModel = "garrorix.features.payment_provider.viewmodels.AddCardViewModel";

      static String garrorix_features_payment_provider_viewmodels_PaymentOptionsViewModel = "garrorix.features.payment_provider.viewmodels.PaymentOptionsViewModel";

      static String garrorix_features_checked_in_viewModels_PaymentViewModel = "garrorix.features.checked_in.viewModels.PaymentViewModel";

      static String garrorix_features_guest_account_viewmodels_OnBoardingViewModel = "garrorix.features.guest_account.viewmodels.OnBoardingViewModel";

      static String garrorix_libraries_ui_components_components_PurchaseViewModel = "garrorix.libraries.ui_components.components.PurchaseViewModel";

      static String garrorix_features_checked_in_viewModels_PlayerPlaylistManagerViewModel = "garrorix.features.checked_in.viewModels.PlayerPlaylistManagerViewModel";

      static String garrorix_features_checked_in_viewModels_AdViewModel = "garrorix.features.checked_in.viewModels.AdViewModel";

      static String garrorix_libraries_ui_components_viewmodels_UserViewModel = "garrorix.libraries.ui_components.viewmodels.UserViewModel";

      static String garrorix_features_checked_in_viewModels_AlbumsViewModel = "garrorix.features.checked_in.viewModels.AlbumsViewModel";

      static String garrorix_libraries_ui_components_viewmodels_PermissionRequestViewModel = "garrorix.libraries.ui_components.viewmodels.PermissionRequestViewModel";

      static String garrorix_features_checked_in_viewModels_LocationViewModel = "garrorix.features.checked_in.viewModels.LocationViewModel";

      static String garrorix_features_guest_account_viewmodels_CreateAccountViewModel = "garrorix.features.guest_account.viewmodels.CreateAccountViewModel";

      static String garrorix_features_account_viewmodels_PromoCodeViewModel = "garrorix.features.account.viewmodels.PromoCodeViewModel";

      static String garrorix_features_guest_account_viewmodels_LoginMainViewModel = "garrorix.features.guest_account.viewmodels.LoginMainViewModel";

      static String garrorix_libraries_ui_components_viewmodels_NotificationViewModel = "garrorix.libraries.ui_components.viewmodels.NotificationViewModel";

      static String garrorix_features_guest_account_viewmodels_SignInViewModel = "garrorix.features.guest_account.viewmodels.SignInViewModel";

      static String garrorix_features_checked_in_viewModels_VideosPagingViewModel = "garrorix.features.checked_in.viewModels.VideosPagingViewModel";

      static String garrorix_libraries_ui_components_viewmodels_FavoriteStatusViewModel = "garrorix.libraries.ui_components.viewmodels.FavoriteStatusViewModel";

      static String garrorix_features_checked_in_viewModels_AlbumViewModel = "garrorix.features.checked_in.viewModels.AlbumViewModel";

      static String garrorix_libraries_ui_components_viewmodels_SecretViewModel = "garrorix.libraries.ui_components.viewmodels.SecretViewModel";

      static String garrorix_features_checked_in_viewModels_VideosViewModel = "garrorix.features.checked_in.viewModels.VideosViewModel";

      static String garrorix_features_checked_in_viewModels_FeaturedPlaylistsViewModel = "garrorix.features.checked_in.viewModels.FeaturedPlaylistsViewModel";

      static String garrorix_features_checked_in_viewModels_ArtistsViewModel = "garrorix.features.checked_in.viewModels.ArtistsViewModel";

      static String garrorix_libraries_ui_components_viewmodels_LocationsViewModel = "garrorix.libraries.ui_components.viewmodels.LocationsViewModel";

      static String garrorix_libraries_ui_components_viewmodels_ForgotPasswordViewModel = "garrorix.libraries.ui_components.viewmodels.ForgotPasswordViewModel";

      static String garrorix_features_checked_in_viewModels_SearchViewModel = "garrorix.features.checked_in.viewModels.SearchViewModel";

      static String garrorix_features_checked_in_viewModels_FeaturedPlaylistViewModel = "garrorix.features.checked_in.viewModels.FeaturedPlaylistViewModel";

      static String garrorix_features_checked_in_viewModels_VenuePlaylistsViewModel = "garrorix.features.checked_in.viewModels.VenuePlaylistsViewModel";

      static String garrorix_features_account_viewmodels_ReferFriendsViewModel = "garrorix.features.account.viewmodels.ReferFriendsViewModel";

      static String garrorix_libraries_ui_components_viewmodels_WebViewViewModel = "garrorix.libraries.ui_components.viewmodels.WebViewViewModel";

      static String garrorix_features_account_viewmodels_AccountViewModel = "garrorix.features.account.viewmodels.AccountViewModel";

      static String garrorix_features_checked_in_viewModels_ArtistViewModel = "garrorix.features.checked_in.viewModels.ArtistViewModel";

      static String garrorix_features_checked_in_viewModels_SongsViewModel = "garrorix.features.checked_in.viewModels.SongsViewModel";

      static String garrorix_features_checked_in_viewModels_PlayerPlaylistsViewModel = "garrorix.features.checked_in.viewModels.PlayerPlaylistsViewModel";

      static String garrorix_libraries_ui_components_viewmodels_AutoLoginViewModel = "garrorix.libraries.ui_components.viewmodels.AutoLoginViewModel";

      static String garrorix_features_account_viewmodels_DeleteAccountViewModel = "garrorix.features.account.viewmodels.DeleteAccountViewModel";

      AutoLoginViewModel garrorix_libraries_ui_components_viewmodels_AutoLoginViewModel2;

      AdViewModel garrorix_features_checked_in_viewModels_AdViewModel2;

      UserViewModel garrorix_libraries_ui_components_viewmodels_UserViewModel2;

      LocationsViewModel garrorix_libraries_ui_components_viewmodels_LocationsViewModel2;

      PlayerPlaylistManagerViewModel garrorix_features_checked_in_viewModels_PlayerPlaylistManagerViewModel2;

      DeleteAccountViewModel garrorix_features_account_viewmodels_DeleteAccountViewModel2;

      AccountViewModel garrorix_features_account_viewmodels_AccountViewModel2;

      SecretViewModel garrorix_libraries_ui_components_viewmodels_SecretViewModel2;

      FeaturedPlaylistsViewModel garrorix_features_checked_in_viewModels_FeaturedPlaylistsViewModel2;

      PlayerPlaylistsViewModel garrorix_features_checked_in_viewModels_PlayerPlaylistsViewModel2;

      ForgotPasswordViewModel garrorix_libraries_ui_components_viewmodels_ForgotPasswordViewModel2;

      CreateAccountViewModel garrorix_features_guest_account_viewmodels_CreateAccountViewModel2;

      ArtistsViewModel garrorix_features_checked_in_viewModels_ArtistsViewModel2;

      FeaturedPlaylistViewModel garrorix_features_checked_in_viewModels_FeaturedPlaylistViewModel2;

      PromoCodeViewModel garrorix_features_account_viewmodels_PromoCodeViewModel2;

      FavoriteStatusViewModel garrorix_libraries_ui_components_viewmodels_FavoriteStatusViewModel2;

      VideosPagingViewModel garrorix_features_checked_in_viewModels_VideosPagingViewModel2;

      VideosViewModel garrorix_features_checked_in_viewModels_VideosViewModel2;

      AlbumViewModel garrorix_features_checked_in_viewModels_AlbumViewModel2;

      AlbumsViewModel garrorix_features_checked_in_viewModels_AlbumsViewModel2;

      NotificationViewModel garrorix_libraries_ui_components_viewmodels_NotificationViewModel2;

      SignInViewModel garrorix_features_guest_account_viewmodels_SignInViewModel2;

      ReferFriendsViewModel garrorix_features_account_viewmodels_ReferFriendsViewModel2;

      WebViewViewModel garrorix_libraries_ui_components_viewmodels_WebViewViewModel2;

      LoginMainViewModel garrorix_features_guest_account_viewmodels_LoginMainViewModel2;

      SongsViewModel garrorix_features_checked_in_viewModels_SongsViewModel2;

      SearchViewModel garrorix_features_checked_in_viewModels_SearchViewModel2;

      PermissionRequestViewModel garrorix_libraries_ui_components_viewmodels_PermissionRequestViewModel2;

      ArtistViewModel garrorix_features_checked_in_viewModels_ArtistViewModel2;

      PurchaseViewModel garrorix_libraries_ui_components_components_PurchaseViewModel2;

      VenuePlaylistsViewModel garrorix_features_checked_in_viewModels_VenuePlaylistsViewModel2;

      LocationViewModel garrorix_features_checked_in_viewModels_LocationViewModel2;

      OnBoardingViewModel garrorix_features_guest_account_viewmodels_OnBoardingViewModel2;
    }
  }

  /**
   * Builder for a view component attached directly to an activity; the View must be set before
   * build.
   */
  private static final class ViewCBuilder implements MyApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Rejects null with a NullPointerException and stores the view for build.
     */
    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException if the view was never set. The built ViewCImpl keeps the three
     * parent components but not the view.
     */
    @Override
    public MyApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builder for the per-view-model component. Both the SavedStateHandle and the ViewModelLifecycle
   * must be set before build. ActivityCImpl creates it, either directly or inside the factory
   * returned by getHiltInternalFactoryFactory.
   */
  private static final class ViewModelCBuilder implements MyApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The handle passed on to the view models that take one, such as AdViewModel, AlbumsViewModel
     * and SongsViewModel.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Required by build, but the component built from it does not keep it.
     */
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * A null handle throws a NullPointerException here instead of reaching a view-model
     * constructor.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checks both requirements in order, so when neither is set the error names SavedStateHandle
     * first.
     */
    @Override
    public MyApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builder for a fragment component; it requires the Fragment and holds the three enclosing
   * components.
   */
  private static final class FragmentCBuilder implements MyApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws IllegalStateException if the fragment was never set; FragmentCImpl does not keep the
     * fragment.
     */
    @Override
    public MyApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * View component: it stores its parents but has no bindings or inject methods of its own.
   */
  private static final class ViewCImpl extends MyApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    /**
     * The View argument is not stored, because nothing in this class needs it.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Per-view-model component. It holds 36 providers, one for each key in getHiltViewModelMap, and
   * builds the requested view model from cached singleton or retained repositories plus this
   * component's SavedStateHandle. Each ViewModelCBuilder.build makes a new ViewModelCImpl, so the
   * handle belongs to that one build.
   */
  private static final class ViewModelCImpl extends MyApp_HiltComponents.ViewModelC {
    /**
     * Kept because several cases read it directly from viewModelCImpl; the lifecycle parameter is
     * not kept.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed to every SwitchingProvider so that cases can read savedStateHandle, rater and
     * testNotificationSender.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Unlike the other components' providers, these are not wrapped in DoubleCheck or SingleCheck,
     * so every get constructs a new view model. Keeping one instance per owner is left to the
     * caller.
     */
    private Provider<AccountViewModel> accountViewModelProvider;

    private Provider<AdViewModel> adViewModelProvider;

    private Provider<AlbumViewModel> albumViewModelProvider;

    private Provider<AlbumsViewModel> albumsViewModelProvider;

    private Provider<ArtistViewModel> artistViewModelProvider;

    private Provider<ArtistsViewModel> artistsViewModelProvider;

    private Provider<AutoLoginViewModel> autoLoginViewModelProvider;

    private Provider<CreateAccountViewModel> createAccountViewModelProvider;

    private Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

    private Provider<FavoriteStatusViewModel> favoriteStatusViewModelProvider;

    private Provider<FeaturedPlaylistViewModel> featuredPlaylistViewModelProvider;

    private Provider<FeaturedPlaylistsViewModel> featuredPlaylistsViewModelProvider;

    private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private Provider<LocationViewModel> locationViewModelProvider;

    private Provider<LocationsViewModel> locationsViewModelProvider;

    private Provider<LoginMainViewModel> loginMainViewModelProvider;

    private Provider<NotificationViewModel> notificationViewModelProvider;

    private Provider<OnBoardingViewModel> onBoardingViewModelProvider;

    private Provider<PermissionRequestViewModel> permissionRequestViewModelProvider;

    private Provider<PlayerPlaylistManagerViewModel> playerPlaylistManagerViewModelProvider;

    private Provider<PlayerPlaylistsViewModel> playerPlaylistsViewModelProvider;

    private Provider<PromoCodeViewModel> promoCodeViewModelProvider;

    private Provider<PurchaseViewModel> purchaseViewModelProvider;

    private Provider<ReferFriendsViewModel> referFriendsViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SecretViewModel> secretViewModelProvider;

    private Provider<SignInViewModel> signInViewModelProvider;

    private Provider<SongsViewModel> songsViewModelProvider;

    private Provider<UserViewModel> userViewModelProvider;

    private Provider<VenuePlaylistsViewModel> venuePlaylistsViewModelProvider;

    private Provider<VideosPagingViewModel> videosPagingViewModelProvider;

    private Provider<VideosViewModel> videosViewModelProvider;

    private Provider<WebViewViewModel> webViewViewModelProvider;

    private Provider<AddCardViewModel> addCardViewModelProvider;

    private Provider<PaymentOptionsViewModel> paymentOptionsViewModelProvider;

    private Provider<PaymentViewModel> paymentViewModelProvider;

    /**
     * Stores the parents and the handle, then creates the providers. The providers read the handle
     * only inside get, so any later get sees it.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * A new Rater on every call; only PurchaseViewModel gets one.
     */
    private Rater rater() {
      return new Rater(AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever());
    }

    /**
     * New on every call; only SecretViewModel gets one.
     */
    private TestNotificationSender testNotificationSender() {
      return new TestNotificationSender(AppModule_Companion_ProvideDataStoreRetrieverFactory.provideDataStoreRetriever());
    }

    /**
     * Creates one plain SwitchingProvider per view model, with ids 0 to 35.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 32 follow this alphabetical field order (33 to 35 were added after it) and must match the case labels in
      // SwitchingProvider.get.
      this.accountViewModelProvider = new SwitchingProvider<AccountViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.adViewModelProvider = new SwitchingProvider<AdViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.albumViewModelProvider = new SwitchingProvider<AlbumViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.albumsViewModelProvider = new SwitchingProvider<AlbumsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.artistViewModelProvider = new SwitchingProvider<ArtistViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.artistsViewModelProvider = new SwitchingProvider<ArtistsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.autoLoginViewModelProvider = new SwitchingProvider<AutoLoginViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.createAccountViewModelProvider = new SwitchingProvider<CreateAccountViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.deleteAccountViewModelProvider = new SwitchingProvider<DeleteAccountViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.favoriteStatusViewModelProvider = new SwitchingProvider<FavoriteStatusViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.featuredPlaylistViewModelProvider = new SwitchingProvider<FeaturedPlaylistViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.featuredPlaylistsViewModelProvider = new SwitchingProvider<FeaturedPlaylistsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.forgotPasswordViewModelProvider = new SwitchingProvider<ForgotPasswordViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.locationViewModelProvider = new SwitchingProvider<LocationViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.locationsViewModelProvider = new SwitchingProvider<LocationsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.loginMainViewModelProvider = new SwitchingProvider<LoginMainViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.notificationViewModelProvider = new SwitchingProvider<NotificationViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.onBoardingViewModelProvider = new SwitchingProvider<OnBoardingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.permissionRequestViewModelProvider = new SwitchingProvider<PermissionRequestViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.playerPlaylistManagerViewModelProvider = new SwitchingProvider<PlayerPlaylistManagerViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.playerPlaylistsViewModelProvider = new SwitchingProvider<PlayerPlaylistsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.promoCodeViewModelProvider = new SwitchingProvider<PromoCodeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.purchaseViewModelProvider = new SwitchingProvider<PurchaseViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.referFriendsViewModelProvider = new SwitchingProvider<ReferFriendsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.searchViewModelProvider = new SwitchingProvider<SearchViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.secretViewModelProvider = new SwitchingProvider<SecretViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.signInViewModelProvider = new SwitchingProvider<SignInViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.songsViewModelProvider = new SwitchingProvider<SongsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.userViewModelProvider = new SwitchingProvider<UserViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.venuePlaylistsViewModelProvider = new SwitchingProvider<VenuePlaylistsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.videosPagingViewModelProvider = new SwitchingProvider<VideosPagingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.videosViewModelProvider = new SwitchingProvider<VideosViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.webViewViewModelProvider = new SwitchingProvider<WebViewViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.addCardViewModelProvider = new SwitchingProvider<AddCardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.paymentOptionsViewModelProvider = new SwitchingProvider<PaymentOptionsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.paymentViewModelProvider = new SwitchingProvider<PaymentViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
    }

    /**
     * Maps each view-model class to its provider and is built anew on every call. A lookup for a
     * class that is not among the 36 finds no provider.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The raw Provider casts are needed because generics are invariant: a
      // Provider<AlbumViewModel> is not a Provider<ViewModel>, and the raw cast lets each provider
      // be stored under the common value type.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(36).put(LazyClassKeyProvider.garrorix_features_account_viewmodels_AccountViewModel, ((Provider) accountViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_AdViewModel, ((Provider) adViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_AlbumViewModel, ((Provider) albumViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_AlbumsViewModel, ((Provider) albumsViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_ArtistViewModel, ((Provider) artistViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_ArtistsViewModel, ((Provider) artistsViewModelProvider)).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_AutoLoginViewModel, ((Provider) autoLoginViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_guest_account_viewmodels_CreateAccountViewModel, ((Provider) createAccountViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_account_viewmodels_DeleteAccountViewModel, ((Provider) deleteAccountViewModelProvider)).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_FavoriteStatusViewModel, ((Provider) favoriteStatusViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_FeaturedPlaylistViewModel, ((Provider) featuredPlaylistViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_FeaturedPlaylistsViewModel, ((Provider) featuredPlaylistsViewModelProvider)).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_ForgotPasswordViewModel, ((Provider) forgotPasswordViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_LocationViewModel, ((Provider) locationViewModelProvider)).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_LocationsViewModel, ((Provider) locationsViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_guest_account_viewmodels_LoginMainViewModel, ((Provider) loginMainViewModelProvider)).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_NotificationViewModel, ((Provider) notificationViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_guest_account_viewmodels_OnBoardingViewModel, ((Provider) onBoardingViewModelProvider)).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_PermissionRequestViewModel, ((Provider) permissionRequestViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_PlayerPlaylistManagerViewModel, ((Provider) playerPlaylistManagerViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_PlayerPlaylistsViewModel, ((Provider) playerPlaylistsViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_account_viewmodels_PromoCodeViewModel, ((Provider) promoCodeViewModelProvider)).put(LazyClassKeyProvider.garrorix_libraries_ui_components_components_PurchaseViewModel, ((Provider) purchaseViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_account_viewmodels_ReferFriendsViewModel, ((Provider) referFriendsViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_SearchViewModel, ((Provider) searchViewModelProvider)).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_SecretViewModel, ((Provider) secretViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_guest_account_viewmodels_SignInViewModel, ((Provider) signInViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_SongsViewModel, ((Provider) songsViewModelProvider)).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_UserViewModel, ((Provider) userViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_VenuePlaylistsViewModel, ((Provider) venuePlaylistsViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_VideosPagingViewModel, ((Provider) videosPagingViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_VideosViewModel, ((Provider) videosViewModelProvider)).put(LazyClassKeyProvider.garrorix_libraries_ui_components_viewmodels_WebViewViewModel, ((Provider) webViewViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_payment_provider_viewmodels_AddCardViewModel, ((Provider) addCardViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_payment_provider_viewmodels_PaymentOptionsViewModel, ((Provider) paymentOptionsViewModelProvider)).put(LazyClassKeyProvider.garrorix_features_checked_in_viewModels_PaymentViewModel, ((Provider) paymentViewModelProvider)).build());
    }

    /**
     * Returns an empty map, because no view model here is created through an assisted factory.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Switch-by-id provider for all 36 view models. It needs all three components because its
     * cases read singleton providers, retained providers and this component's handle and helpers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each get builds a new view model. Example: a SwitchingProvider with id 2 runs case 2 and
       * calls activityRetainedCImpl.musicRepoImplProvider.get, which builds MusicRepoImpl the
       * first time and returns the cached one afterwards. Two AlbumViewModels from the same
       * retained component therefore share one MusicRepoImpl.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The ids are those assigned in initialize, and each case must build the type its provider
        // field is declared with.
        switch (id) {
          case 0: // garrorix.features.account.viewmodels.AccountViewModel 
          return (T) new AccountViewModel(singletonCImpl.userRepoImplProvider.get(), singletonCImpl.guestUserRepoImplProvider.get());

          case 1: // garrorix.features.checked_in.viewModels.AdViewModel 
          // Combines two singleton repositories with this component's SavedStateHandle.
          return (T) new AdViewModel(singletonCImpl.locationRepoImplProvider.get(), singletonCImpl.userRepoImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 2: // garrorix.features.checked_in.viewModels.AlbumViewModel 
          return (T) new AlbumViewModel(activityRetainedCImpl.musicRepoImplProvider.get());

          case 3: // garrorix.features.checked_in.viewModels.AlbumsViewModel 
          return (T) new AlbumsViewModel(activityRetainedCImpl.musicRepoImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 4: // garrorix.features.checked_in.viewModels.ArtistViewModel 
          // Mixes scopes: the music repository comes from the retained component, while the
          // location repository comes from the singleton and is shared across all retained
          // components.
          return (T) new ArtistViewModel(activityRetainedCImpl.musicRepoImplProvider.get(), singletonCImpl.locationRepoImplProvider.get());

          case 5: // garrorix.features.checked_in.viewModels.ArtistsViewModel 
          return (T) new ArtistsViewModel(activityRetainedCImpl.musicRepoImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 6: // garrorix.libraries.ui_components.viewmodels.AutoLoginViewModel 
          return (T) new AutoLoginViewModel(singletonCImpl.guestUserRepoImplProvider.get());

          case 7: // garrorix.features.guest_account.viewmodels.CreateAccountViewModel 
          return (T) new CreateAccountViewModel(singletonCImpl.guestUserRepoImplProvider.get());

          case 8: // garrorix.features.account.viewmodels.DeleteAccountViewModel 
          return (T) new DeleteAccountViewModel(singletonCImpl.userRepoImplProvider.get());

          case 9: // garrorix.libraries.ui_components.viewmodels.FavoriteStatusViewModel 
          return (T) new FavoriteStatusViewModel(activityRetainedCImpl.playerMusicRepoImplProvider.get());

          case 10: // garrorix.features.checked_in.viewModels.FeaturedPlaylistViewModel 
          return (T) new FeaturedPlaylistViewModel(activityRetainedCImpl.musicRepoImplProvider.get());

          case 11: // garrorix.features.checked_in.viewModels.FeaturedPlaylistsViewModel 
          return (T) new FeaturedPlaylistsViewModel(activityRetainedCImpl.musicRepoImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 12: // garrorix.libraries.ui_components.viewmodels.ForgotPasswordViewModel 
          return (T) new ForgotPasswordViewModel(singletonCImpl.userRepoImplProvider.get());

          case 13: // garrorix.features.checked_in.viewModels.LocationViewModel 
          return (T) new LocationViewModel(singletonCImpl.locationRepoImplProvider.get());

          case 14: // garrorix.libraries.ui_components.viewmodels.LocationsViewModel 
          // The only view model that goes through KMMBridgeImpl. Its first get can build the
          // location, user, guest and purchase repositories in one go.
          return (T) new LocationsViewModel(singletonCImpl.kMMBridgeImplProvider.get());

          case 15: // garrorix.features.guest_account.viewmodels.LoginMainViewModel 
          return (T) new LoginMainViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.guestUserRepoImplProvider.get());

          case 16: // garrorix.libraries.ui_components.viewmodels.NotificationViewModel 
          // Gets its own new MarketingRepoImpl, which is not shared with other view models or with
          // the messaging service.
          return (T) new NotificationViewModel(singletonCImpl.marketingRepoImpl());

          case 17: // garrorix.features.guest_account.viewmodels.OnBoardingViewModel 
          // Takes five repositories from both levels: a new MarketingRepoImpl, the cached guest,
          // user and location repositories, and the retained AppRepoImpl.
          return (T) new OnBoardingViewModel(singletonCImpl.marketingRepoImpl(), singletonCImpl.guestUserRepoImplProvider.get(), singletonCImpl.userRepoImplProvider.get(), singletonCImpl.locationRepoImplProvider.get(), activityRetainedCImpl.appRepoImplProvider.get());

          case 18: // garrorix.libraries.ui_components.viewmodels.PermissionRequestViewModel 
          // The CheckInListenerImpl is built fresh for this view model and is a different instance
          // from the one FeatureHandler holds.
          return (T) new PermissionRequestViewModel(activityRetainedCImpl.appRepoImplProvider.get(), activityRetainedCImpl.checkInListenerImpl());

          case 19: // garrorix.features.checked_in.viewModels.PlayerPlaylistManagerViewModel 
          return (T) new PlayerPlaylistManagerViewModel(activityRetainedCImpl.playerMusicRepoImplProvider.get());

          case 20: // garrorix.features.checked_in.viewModels.PlayerPlaylistsViewModel 
          return (T) new PlayerPlaylistsViewModel(activityRetainedCImpl.playerMusicRepoImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 21: // garrorix.features.account.viewmodels.PromoCodeViewModel 
          return (T) new PromoCodeViewModel(singletonCImpl.locationRepoImplProvider.get());

          case 22: // garrorix.libraries.ui_components.components.PurchaseViewModel 
          // Depends on four cached repositories, three from the singleton and one from the
          // retained component, plus a new Rater.
          return (T) new PurchaseViewModel(singletonCImpl.purchaseRepoImplProvider.get(), singletonCImpl.locationRepoImplProvider.get(), singletonCImpl.userRepoImplProvider.get(), activityRetainedCImpl.musicRepoImplProvider.get(), viewModelCImpl.rater());

          case 23: // garrorix.features.account.viewmodels.ReferFriendsViewModel 
          return (T) new ReferFriendsViewModel(singletonCImpl.userRepoImplProvider.get());

          case 24: // garrorix.features.checked_in.viewModels.SearchViewModel 
          return (T) new SearchViewModel(activityRetainedCImpl.musicRepoImplProvider.get());

          case 25: // garrorix.libraries.ui_components.viewmodels.SecretViewModel 
          // Pairs a new TestNotificationSender with the retained AppRepoImpl.
          return (T) new SecretViewModel(viewModelCImpl.testNotificationSender(), activityRetainedCImpl.appRepoImplProvider.get());

          case 26: // garrorix.features.guest_account.viewmodels.SignInViewModel 
          return (T) new SignInViewModel(singletonCImpl.guestUserRepoImplProvider.get());

          case 27: // garrorix.features.checked_in.viewModels.SongsViewModel 
          // Both music repositories come from the retained component and are shared with the other
          // view models under it, while the handle belongs to this component.
          return (T) new SongsViewModel(activityRetainedCImpl.musicRepoImplProvider.get(), activityRetainedCImpl.playerMusicRepoImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 28: // garrorix.libraries.ui_components.viewmodels.UserViewModel 
          return (T) new UserViewModel(singletonCImpl.userRepoImplProvider.get(), activityRetainedCImpl.appRepoImplProvider.get(), singletonCImpl.guestUserRepoImplProvider.get());

          case 29: // garrorix.features.checked_in.viewModels.VenuePlaylistsViewModel 
          return (T) new VenuePlaylistsViewModel(activityRetainedCImpl.musicRepoImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 30: // garrorix.features.checked_in.viewModels.VideosPagingViewModel 
          return (T) new VideosPagingViewModel(activityRetainedCImpl.musicRepoImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 31: // garrorix.features.checked_in.viewModels.VideosViewModel 
          return (T) new VideosViewModel(activityRetainedCImpl.musicRepoImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 32: // garrorix.libraries.ui_components.viewmodels.WebViewViewModel 
          return (T) new WebViewViewModel(singletonCImpl.marketingRepoImpl());

          case 33: // garrorix.features.payment_provider.viewmodels.AddCardViewModel 
          // The payment view models read the singleton PaymentRepoImpl, so they share it with each
          // other.
          return (T) new AddCardViewModel(singletonCImpl.paymentRepoImplProvider.get());

          case 34: // garrorix.features.payment_provider.viewmodels.PaymentOptionsViewModel 
          return (T) new PaymentOptionsViewModel(singletonCImpl.paymentRepoImplProvider.get());

          case 35: // garrorix.features.checked_in.viewModels.PaymentViewModel 
          // Despite its package, it reads only the singleton location and user repositories.
          return (T) new PaymentViewModel(singletonCImpl.locationRepoImplProvider.get(), singletonCImpl.userRepoImplProvider.get());

          // An id outside 0 to 35 throws an AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Second copy of the 36 class-name keys, used by getHiltViewModelMap. Its strings must match
     * those in ActivityCImpl's copy so that the key set and the provider map agree.
     */
    private static final class LazyClassKeyProvider {
      static String garrorix_features_payment_provider_viewmodels_AddCardViewModel = "garrorix.features.payment_provider.viewmodels.AddCardViewModel";

      static String garrorix_features_payment_provider_viewmodels_PaymentOptionsViewModel = "garrorix.features.payment_provider.viewmodels.PaymentOptionsViewModel";

      static String garrorix_features_checked_in_viewModels_PaymentViewModel = "garrorix.features.checked_in.viewModels.PaymentViewModel";

      static String garrorix_features_guest_account_viewmodels_OnBoardingViewModel = "garrorix.features.guest_account.viewmodels.OnBoardingViewModel";

      static String garrorix_libraries_ui_components_components_PurchaseViewModel = "garrorix.libraries.ui_components.components.PurchaseViewModel";

      static String garrorix_features_checked_in_viewModels_PlayerPlaylistManagerViewModel = "garrorix.features.checked_in.viewModels.PlayerPlaylistManagerViewModel";

      static String garrorix_features_checked_in_viewModels_AdViewModel = "garrorix.features.checked_in.viewModels.AdViewModel";

      static String garrorix_libraries_ui_components_viewmodels_UserViewModel = "garrorix.libraries.ui_components.viewmodels.UserViewModel";

      static String garrorix_features_checked_in_viewModels_AlbumsViewModel = "garrorix.features.checked_in.viewModels.AlbumsViewModel";

      static String garrorix_libraries_ui_components_viewmodels_PermissionRequestViewModel = "garrorix.libraries.ui_components.viewmodels.PermissionRequestViewModel";

      static String garrorix_features_checked_in_viewModels_LocationViewModel = "garrorix.features.checked_in.viewModels.LocationViewModel";

      static String garrorix_features_guest_account_viewmodels_CreateAccountViewModel = "garrorix.features.guest_account.viewmodels.CreateAccountViewModel";

      static String garrorix_features_account_viewmodels_PromoCodeViewModel = "garrorix.features.account.viewmodels.PromoCodeViewModel";

      static String garrorix_features_guest_account_viewmodels_LoginMainViewModel = "garrorix.features.guest_account.viewmodels.LoginMainViewModel";

      static String garrorix_libraries_ui_components_viewmodels_NotificationViewModel = "garrorix.libraries.ui_components.viewmodels.NotificationViewModel";

      static String garrorix_features_guest_account_viewmodels_SignInViewModel = "garrorix.features.guest_account.viewmodels.SignInViewModel";

      static String garrorix_features_checked_in_viewModels_VideosPagingViewModel = "garrorix.features.checked_in.viewModels.VideosPagingViewModel";

      static String garrorix_libraries_ui_components_viewmodels_FavoriteStatusViewModel = "garrorix.libraries.ui_components.viewmodels.FavoriteStatusViewModel";

      static String garrorix_features_checked_in_viewModels_AlbumViewModel = "garrorix.features.checked_in.viewModels.AlbumViewModel";

      static String garrorix_libraries_ui_components_viewmodels_SecretViewModel = "garrorix.libraries.ui_components.viewmodels.SecretViewModel";

      static String garrorix_features_checked_in_viewModels_VideosViewModel = "garrorix.features.checked_in.viewModels.VideosViewModel";

      static String garrorix_features_checked_in_viewModels_FeaturedPlaylistsViewModel = "garrorix.features.checked_in.viewModels.FeaturedPlaylistsViewModel";

      static String garrorix_features_checked_in_viewModels_ArtistsViewModel = "garrorix.features.checked_in.viewModels.ArtistsViewModel";

      static String garrorix_libraries_ui_components_viewmodels_LocationsViewModel = "garrorix.libraries.ui_components.viewmodels.LocationsViewModel";

      static String garrorix_libraries_ui_components_viewmodels_ForgotPasswordViewModel = "garrorix.libraries.ui_components.viewmodels.ForgotPasswordViewModel";

      static String garrorix_features_checked_in_viewModels_SearchViewModel = "garrorix.features.checked_in.viewModels.SearchViewModel";

      static String garrorix_features_checked_in_viewModels_FeaturedPlaylistViewModel = "garrorix.features.checked_in.viewModels.FeaturedPlaylistViewModel";

      static String garrorix_features_checked_in_viewModels_VenuePlaylistsViewModel = "garrorix.features.checked_in.viewModels.VenuePlaylistsViewModel";

      static String garrorix_features_account_viewmodels_ReferFriendsViewModel = "garrorix.features.account.viewmodels.ReferFriendsViewModel";

      static String garrorix_libraries_ui_components_viewmodels_WebViewViewModel = "garrorix.libraries.ui_components.viewmodels.WebViewViewModel";

      static String garrorix_features_account_viewmodels_AccountViewModel = "garrorix.features.account.viewmodels.AccountViewModel";

      static String garrorix_features_checked_in_viewModels_ArtistViewModel = "garrorix.features.checked_in.viewModels.ArtistViewModel";

      static String garrorix_features_checked_in_viewModels_SongsViewModel = "garrorix.features.checked_in.viewModels.SongsViewModel";

      static String garrorix_features_checked_in_viewModels_PlayerPlaylistsViewModel = "garrorix.features.checked_in.viewModels.PlayerPlaylistsViewModel";

      static String garrorix_libraries_ui_components_viewmodels_AutoLoginViewModel = "garrorix.libraries.ui_components.viewmodels.AutoLoginViewModel";

      static String garrorix_features_account_viewmodels_DeleteAccountViewModel = "garrorix.features.account.viewmodels.DeleteAccountViewModel";

      AutoLoginViewModel garrorix_libraries_ui_components_viewmodels_AutoLoginViewModel2;

      AdViewModel garrorix_features_checked_in_viewModels_AdViewModel2;

      UserViewModel garrorix_libraries_ui_components_viewmodels_UserViewModel2;

      LocationsViewModel garrorix_libraries_ui_components_viewmodels_LocationsViewModel2;

      PlayerPlaylistManagerViewModel garrorix_features_checked_in_viewModels_PlayerPlaylistManagerViewModel2;

      DeleteAccountViewModel garrorix_features_account_viewmodels_DeleteAccountViewModel2;

      AccountViewModel garrorix_features_account_viewmodels_AccountViewModel2;

      SecretViewModel garrorix_libraries_ui_components_viewmodels_SecretViewModel2;

      FeaturedPlaylistsViewModel garrorix_features_checked_in_viewModels_FeaturedPlaylistsViewModel2;

      PlayerPlaylistsViewModel garrorix_features_checked_in_viewModels_PlayerPlaylistsViewModel2;

      ForgotPasswordViewModel garrorix_libraries_ui_components_viewmodels_ForgotPasswordViewModel2;

      CreateAccountViewModel garrorix_features_guest_account_viewmodels_CreateAccountViewModel2;

      ArtistsViewModel garrorix_features_checked_in_viewModels_ArtistsViewModel2;

      FeaturedPlaylistViewModel garrorix_features_checked_in_viewModels_FeaturedPlaylistViewModel2;

      PromoCodeViewModel garrorix_features_account_viewmodels_PromoCodeViewModel2;

      FavoriteStatusViewModel garrorix_libraries_ui_components_viewmodels_FavoriteStatusViewModel2;

      VideosPagingViewModel garrorix_features_checked_in_viewModels_VideosPagingViewModel2;

      VideosViewModel garrorix_features_checked_in_viewModels_VideosViewModel2;

      AlbumViewModel garrorix_features_checked_in_viewModels_AlbumViewModel2;

      AlbumsViewModel garrorix_features_checked_in_viewModels_AlbumsViewModel2;

      NotificationViewModel garrorix_libraries_ui_components_viewmodels_NotificationViewModel2;

      SignInViewModel garrorix_features_guest_account_viewmodels_SignInViewModel2;

      ReferFriendsViewModel garrorix_features_account_viewmodels_ReferFriendsViewModel2;

      WebViewViewModel garrorix_libraries_ui_components_viewmodels_WebViewViewModel2;

      LoginMainViewModel garrorix_features_guest_account_viewmodels_LoginMainViewModel2;

      SongsViewModel garrorix_features_checked_in_viewModels_SongsViewModel2;

      SearchViewModel garrorix_features_checked_in_viewModels_SearchViewModel2;

      PermissionRequestViewModel garrorix_libraries_ui_components_viewmodels_PermissionRequestViewModel2;

      ArtistViewModel garrorix_features_checked_in_viewModels_ArtistViewModel2;

      PurchaseViewModel garrorix_libraries_ui_components_components_PurchaseViewModel2;

      VenuePlaylistsViewModel garrorix_features_checked_in_viewModels_VenuePlaylistsViewModel2;

      LocationViewModel garrorix_features_checked_in_viewModels_LocationViewModel2;

      OnBoardingViewModel garrorix_features_guest_account_viewmodels_OnBoardingViewModel2;
    }
  }

  /**
   * Component for a view inside a fragment; it only stores its four parents.
   */
  private static final class ViewWithFragmentCImpl extends MyApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * The View is not stored, because nothing here reads it.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment component. Every fragment inject method in this class has an empty body, so this
   * component sets no fields on fragments. Fragments reach view models through
   * getHiltInternalFactoryFactory, which defers to the activity component.
   */
  private static final class FragmentCImpl extends MyApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, so fragments use the same view-model keys and the same
     * singleton and retained repositories as their activity. Each call still builds a new map and
     * builder there.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * A new builder on every call, carrying this fragment component as the parent.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectAccountPasswordFragment(AccountPasswordFragment accountPasswordFragment) {
    }

    @Override
    public void injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment) {
    }

    @Override
    public void injectAccountUserProfileFragment(
        AccountUserProfileFragment accountUserProfileFragment) {
    }

    @Override
    public void injectAdFragment(AdFragment adFragment) {
    }

    @Override
    public void injectAlbumFragment(AlbumFragment albumFragment) {
    }

    @Override
    public void injectAlbumListFragment(AlbumListFragment albumListFragment) {
    }

    @Override
    public void injectArtistFragment(ArtistFragment artistFragment) {
    }

    @Override
    public void injectArtistListFragment(ArtistListFragment artistListFragment) {
    }

    @Override
    public void injectAutoReloadFragment(AutoReloadFragment autoReloadFragment) {
    }

    @Override
    public void injectBaseLocationsFragment(BaseLocationsFragment baseLocationsFragment) {
    }

    @Override
    public void injectBottomSheetLocationsDialogFragment(
        BottomSheetLocationsDialogFragment bottomSheetLocationsDialogFragment) {
    }

    @Override
    public void injectBottomSheetLoginFragment(BottomSheetLoginFragment bottomSheetLoginFragment) {
    }

    @Override
    public void injectBottomSheetPlayDialogFragment(
        BottomSheetPlayDialogFragment bottomSheetPlayDialogFragment) {
    }

    @Override
    public void injectBottomSheetPlaylistDialogFragment(
        BottomSheetPlaylistDialogFragment bottomSheetPlaylistDialogFragment) {
    }

    @Override
    public void injectCreatePasswordFragment(CreatePasswordFragment createPasswordFragment) {
    }

    @Override
    public void injectCustomizableSongListFragment(
        CustomizableSongListFragment customizableSongListFragment) {
    }

    @Override
    public void injectDeleteAccountFragment(DeleteAccountFragment deleteAccountFragment) {
    }

    @Override
    public void injectFavoriteSongListFragment(
        FavoriteSongListFragment favoriteSongListFragment) {
    }

    @Override
    public void injectFeaturedPlaylistFragment(
        FeaturedPlaylistFragment featuredPlaylistFragment) {
    }

    @Override
    public void injectFeaturedPlaylistListFragment(
        FeaturedPlaylistListFragment featuredPlaylistListFragment) {
    }

    @Override
    public void injectLocationAlbumComponentFragment(
        LocationAlbumComponentFragment locationAlbumComponentFragment) {
    }

    @Override
    public void injectLocationArtistComponentFragment(
        LocationArtistComponentFragment locationArtistComponentFragment) {
    }

    @Override
    public void injectLocationMainFragment(LocationMainFragment locationMainFragment) {
    }

    @Override
    public void injectLocationPlaylistComponentFragment(
        LocationPlaylistComponentFragment locationPlaylistComponentFragment) {
    }

    @Override
    public void injectLocationSongComponentFragment(
        LocationSongComponentFragment locationSongComponentFragment) {
    }

    @Override
    public void injectLocationVenuePlaylistComponentFragment(
        LocationVenuePlaylistComponentFragment locationVenuePlaylistComponentFragment) {
    }

    @Override
    public void injectLocationVideoComponentFragment(
        LocationVideoComponentFragment locationVideoComponentFragment) {
    }

    @Override
    public void injectLocationsListViewPagerFragment(
        LocationsListViewPagerFragment locationsListViewPagerFragment) {
    }

    @Override
    public void injectLoginPasswordFragment(LoginPasswordFragment loginPasswordFragment) {
    }

    @Override
    public void injectMultiSelectSongListFragment(
        MultiSelectSongListFragment multiSelectSongListFragment) {
    }

    @Override
    public void injectNamePlaylistFragment(NamePlaylistFragment namePlaylistFragment) {
    }

    @Override
    public void injectNearbyLocationsFragment(NearbyLocationsFragment nearbyLocationsFragment) {
    }

    @Override
    public void injectNowPlayingFragment(NowPlayingFragment nowPlayingFragment) {
    }

    @Override
    public void injectPlaylistListFragment(PlaylistListFragment playlistListFragment) {
    }

    @Override
    public void injectPromoCodeFragment(PromoCodeFragment promoCodeFragment) {
    }

    @Override
    public void injectQueueFragment(QueueFragment queueFragment) {
    }

    @Override
    public void injectReferFriendsFragment(ReferFriendsFragment referFriendsFragment) {
    }

    @Override
    public void injectSSOConfirmationFragment(SSOConfirmationFragment sSOConfirmationFragment) {
    }

    @Override
    public void injectSSODefaultFragment(SSODefaultFragment sSODefaultFragment) {
    }

    @Override
    public void injectSearchResultsFragment(SearchResultsFragment searchResultsFragment) {
    }

    @Override
    public void injectSecretDialogFragment(SecretDialogFragment secretDialogFragment) {
    }

    @Override
    public void injectSongListFragment(SongListFragment songListFragment) {
    }

    @Override
    public void injectSongSearchResultsFragment(
        SongSearchResultsFragment songSearchResultsFragment) {
    }

    @Override
    public void injectTransactionsFragment(TransactionsFragment transactionsFragment) {
    }

    @Override
    public void injectVenuePlaylistFragment(VenuePlaylistFragment venuePlaylistFragment) {
    }

    @Override
    public void injectVenuePlaylistListFragment(
        VenuePlaylistListFragment venuePlaylistListFragment) {
    }

    @Override
    public void injectVideoListFragment(VideoListFragment videoListFragment) {
    }

    @Override
    public void injectWebViewDialogPageFragment(
        WebViewDialogPageFragment webViewDialogPageFragment) {
    }

    @Override
    public void injectAddCardFragment(AddCardFragment addCardFragment) {
    }

    @Override
    public void injectPaymentListFragment(PaymentListFragment paymentListFragment) {
    }
  }

  /**
   * Builder for a view inside a fragment. The View must be set before build, and all four parents
   * are passed on.
   */
  private static final class ViewWithFragmentCBuilder implements MyApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException if the view was never set.
     */
    @Override
    public MyApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builder for ActivityCImpl; it requires the Activity and carries both parent components.
   */
  private static final class ActivityCBuilder implements MyApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException when the activity is unset.
     */
    @Override
    public MyApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builder for the retained component; it requires a SavedStateHandleHolder.
   */
  private static final class ActivityRetainedCBuilder implements MyApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Each build creates a separate ActivityRetainedCImpl with its own cached lifecycle,
     * FeatureHandler and music repositories.
     */
    @Override
    public MyApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builder for ServiceCImpl; it requires the Service.
   */
  private static final class ServiceCBuilder implements MyApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Throws IllegalStateException if the service is unset.
     */
    @Override
    public MyApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Service component: it injects only the messaging service and keeps no cached objects.
   */
  private static final class ServiceCImpl extends MyApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    /**
     * The Service is not stored.
     */
    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Forwards to the helper that sets the service's marketing repository.
     */
    @Override
    public void injectBarlinkFirebaseMessagingService(
        BarlinkFirebaseMessagingService barlinkFirebaseMessagingService) {
      injectBarlinkFirebaseMessagingService2(barlinkFirebaseMessagingService);
    }

    private BarlinkFirebaseMessagingService injectBarlinkFirebaseMessagingService2(
        BarlinkFirebaseMessagingService instance) {
      // Each service instance injected gets a newly built MarketingRepoImpl, separate from the one
      // the dismissal receiver gets.
      BarlinkFirebaseMessagingService_MembersInjector.injectMarketingRepo(instance, singletonCImpl.marketingRepoImpl());
      return instance;
    }
  }
}
