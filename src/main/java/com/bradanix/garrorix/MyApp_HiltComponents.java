/*
 * Declares the dependency-injection component tree for the whole app, rooted at SingletonC and
 * branching by Android lifetime. SingletonC owns ActivityRetainedC and ServiceC, ActivityRetainedC
 * owns ActivityC and ViewModelC, ActivityC owns FragmentC and ViewC, and FragmentC owns
 * ViewWithFragmentC. Each parent links to a child through a small builder module whose @Binds maps
 * a generic builder type to the child's Builder. The parent also implements the matching entry
 * point, so the component managers can create children without naming these classes. Bindings flow
 * downward only: a child sees what its ancestors install, never the reverse, and siblings see
 * nothing of each other.
 */
package com.bradanix.garrorix;

import garrorix.features.account.activities.AccountActivity_GeneratedInjector;
import garrorix.features.account.fragments.AccountPasswordFragment_GeneratedInjector;
import garrorix.features.account.fragments.AccountSettingsFragment_GeneratedInjector;
import garrorix.features.account.fragments.AccountUserProfileFragment_GeneratedInjector;
import garrorix.features.account.fragments.AutoReloadFragment_GeneratedInjector;
import garrorix.features.account.fragments.DeleteAccountFragment_GeneratedInjector;
import garrorix.features.account.fragments.PromoCodeFragment_GeneratedInjector;
import garrorix.features.account.fragments.ReferFriendsFragment_GeneratedInjector;
import garrorix.features.account.fragments.TransactionsFragment_GeneratedInjector;
import garrorix.features.account.util.AccountModule;
import garrorix.features.account.viewmodels.AccountViewModel_HiltModules;
import garrorix.features.account.viewmodels.DeleteAccountViewModel_HiltModules;
import garrorix.features.account.viewmodels.PromoCodeViewModel_HiltModules;
import garrorix.features.account.viewmodels.ReferFriendsViewModel_HiltModules;
import garrorix.features.checked_in.activities.CheckedInActivity_GeneratedInjector;
import garrorix.features.checked_in.fragments.AdFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.AlbumFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.ArtistFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.FavoriteSongListFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.FeaturedPlaylistFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.NamePlaylistFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.NowPlayingFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.QueueFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.SearchResultsFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.SongSearchResultsFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.VenuePlaylistFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.dialogs.bottomsheets.BottomSheetPlaylistDialogFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.itemlists.AlbumListFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.itemlists.ArtistListFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.itemlists.CustomizableSongListFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.itemlists.FeaturedPlaylistListFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.itemlists.MultiSelectSongListFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.itemlists.PlaylistListFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.itemlists.SongListFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.itemlists.VenuePlaylistListFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.itemlists.VideoListFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.locationlists.LocationAlbumComponentFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.locationlists.LocationArtistComponentFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.locationlists.LocationMainFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.locationlists.LocationPlaylistComponentFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.locationlists.LocationSongComponentFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.locationlists.LocationVenuePlaylistComponentFragment_GeneratedInjector;
import garrorix.features.checked_in.fragments.locationlists.LocationVideoComponentFragment_GeneratedInjector;
import garrorix.features.checked_in.util.CheckedInModule;
import garrorix.features.checked_in.viewModels.AdViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.AlbumViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.AlbumsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.ArtistViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.ArtistsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.FeaturedPlaylistViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.FeaturedPlaylistsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.LocationViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.PaymentViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.PlayerPlaylistManagerViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.PlayerPlaylistsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.SearchViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.SongsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.VenuePlaylistsViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.VideosPagingViewModel_HiltModules;
import garrorix.features.checked_in.viewModels.VideosViewModel_HiltModules;
import garrorix.features.choose_venue.activities.ChooseVenueActivity_GeneratedInjector;
import garrorix.features.choose_venue.fragments.BaseLocationsFragment_GeneratedInjector;
import garrorix.features.choose_venue.fragments.LocationsListViewPagerFragment_GeneratedInjector;
import garrorix.features.choose_venue.fragments.NearbyLocationsFragment_GeneratedInjector;
import garrorix.features.guest_account.activities.GuestAccountActivity_GeneratedInjector;
import garrorix.features.guest_account.activities.OnBoardingActivity_GeneratedInjector;
import garrorix.features.guest_account.fragments.CreatePasswordFragment_GeneratedInjector;
import garrorix.features.guest_account.fragments.LoginPasswordFragment_GeneratedInjector;
import garrorix.features.guest_account.fragments.SSOConfirmationFragment_GeneratedInjector;
import garrorix.features.guest_account.fragments.SSODefaultFragment_GeneratedInjector;
import garrorix.features.guest_account.modules.GuestAccountModule;
import garrorix.features.guest_account.viewmodels.CreateAccountViewModel_HiltModules;
import garrorix.features.guest_account.viewmodels.LoginMainViewModel_HiltModules;
import garrorix.features.guest_account.viewmodels.OnBoardingViewModel_HiltModules;
import garrorix.features.guest_account.viewmodels.SignInViewModel_HiltModules;
import garrorix.features.payment_provider.activities.PaymentProviderActivity_GeneratedInjector;
import garrorix.features.payment_provider.fragments.AddCardFragment_GeneratedInjector;
import garrorix.features.payment_provider.fragments.PaymentListFragment_GeneratedInjector;
import garrorix.features.payment_provider.viewmodels.AddCardViewModel_HiltModules;
import garrorix.features.payment_provider.viewmodels.PaymentOptionsViewModel_HiltModules;
import garrorix.libraries.analytics.modules.HiltWrapper_AnalyticsModule;
import garrorix.libraries.messaging.notification.BarlinkFirebaseMessagingService_GeneratedInjector;
import garrorix.libraries.messaging.notification.NotificationDismissedReceiver_GeneratedInjector;
import garrorix.libraries.repositories.modules.HiltWrapper_ActivityRetainedModule;
import garrorix.libraries.repositories.modules.HiltWrapper_AppModule;
import garrorix.libraries.repositories.modules.HiltWrapper_AppRepoModule;
import garrorix.libraries.repositories.modules.HiltWrapper_GuestUserModule;
import garrorix.libraries.repositories.modules.HiltWrapper_LocationBindModule;
import garrorix.libraries.repositories.modules.HiltWrapper_MarketingModule;
import garrorix.libraries.repositories.modules.HiltWrapper_PaymentModule;
import garrorix.libraries.repositories.modules.HiltWrapper_PlayerMusicModule;
import garrorix.libraries.repositories.modules.HiltWrapper_PurchaseModule;
import garrorix.libraries.repositories.modules.HiltWrapper_UserModule;
import garrorix.libraries.ui_components.activities.BaseActivity_GeneratedInjector;
import garrorix.libraries.ui_components.components.PurchaseViewModel_HiltModules;
import garrorix.libraries.ui_components.fragments.SecretDialogFragment_GeneratedInjector;
import garrorix.libraries.ui_components.fragments.WebViewDialogPageFragment_GeneratedInjector;
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetLocationsDialogFragment_GeneratedInjector;
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetLoginFragment_GeneratedInjector;
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetPlayDialogFragment_GeneratedInjector;
import garrorix.libraries.ui_components.module.HiltWrapper_ComponentModule;
import garrorix.libraries.ui_components.viewmodels.AutoLoginViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.FavoriteStatusViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.ForgotPasswordViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.LocationsViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.NotificationViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.PermissionRequestViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.SecretViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.UserViewModel_HiltModules;
import garrorix.libraries.ui_components.viewmodels.WebViewViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Groups the components and builder modules as static nested types under one name; the class
 * itself holds no state and has no behaviour.
 */
public final class MyApp_HiltComponents {
  /**
   * Private and empty, so the holder is never instantiated and all use goes through the nested
   * types.
   */
  private MyApp_HiltComponents() {
  }

  /**
   * Leaf under FragmentC, created through ViewWithFragmentCBuilderModule, which only FragmentC
   * installs. It installs no modules and lists no member injectors. Anything it provides therefore
   * comes from FragmentC and that component's ancestors, plus what ViewWithFragmentComponent
   * itself declares.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements AccountPasswordFragment_GeneratedInjector,
      AccountSettingsFragment_GeneratedInjector, AccountUserProfileFragment_GeneratedInjector,
      AutoReloadFragment_GeneratedInjector, DeleteAccountFragment_GeneratedInjector,
      PromoCodeFragment_GeneratedInjector, ReferFriendsFragment_GeneratedInjector,
      TransactionsFragment_GeneratedInjector, AdFragment_GeneratedInjector,
      AlbumFragment_GeneratedInjector, ArtistFragment_GeneratedInjector,
      FavoriteSongListFragment_GeneratedInjector, FeaturedPlaylistFragment_GeneratedInjector,
      NamePlaylistFragment_GeneratedInjector, NowPlayingFragment_GeneratedInjector,
      QueueFragment_GeneratedInjector, SearchResultsFragment_GeneratedInjector,
      SongSearchResultsFragment_GeneratedInjector, VenuePlaylistFragment_GeneratedInjector,
      BottomSheetPlaylistDialogFragment_GeneratedInjector, AlbumListFragment_GeneratedInjector,
      ArtistListFragment_GeneratedInjector, CustomizableSongListFragment_GeneratedInjector,
      FeaturedPlaylistListFragment_GeneratedInjector, MultiSelectSongListFragment_GeneratedInjector,
      PlaylistListFragment_GeneratedInjector, SongListFragment_GeneratedInjector,
      VenuePlaylistListFragment_GeneratedInjector, VideoListFragment_GeneratedInjector,
      LocationAlbumComponentFragment_GeneratedInjector,
      LocationArtistComponentFragment_GeneratedInjector, LocationMainFragment_GeneratedInjector,
      LocationPlaylistComponentFragment_GeneratedInjector,
      LocationSongComponentFragment_GeneratedInjector,
      LocationVenuePlaylistComponentFragment_GeneratedInjector,
      LocationVideoComponentFragment_GeneratedInjector, BaseLocationsFragment_GeneratedInjector,
      LocationsListViewPagerFragment_GeneratedInjector, NearbyLocationsFragment_GeneratedInjector,
      CreatePasswordFragment_GeneratedInjector, LoginPasswordFragment_GeneratedInjector,
      SSOConfirmationFragment_GeneratedInjector, SSODefaultFragment_GeneratedInjector,
      SecretDialogFragment_GeneratedInjector, WebViewDialogPageFragment_GeneratedInjector,
      BottomSheetLocationsDialogFragment_GeneratedInjector,
      BottomSheetLoginFragment_GeneratedInjector, BottomSheetPlayDialogFragment_GeneratedInjector,
      AddCardFragment_GeneratedInjector,
      PaymentListFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Bound as FragmentComponentBuilder by FragmentCBuilderModule inside ActivityC.
    // FragmentComponentManager reaches it through the FragmentComponentBuilderEntryPoint that
    // ActivityC implements.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC and sibling of FragmentC, with no modules or injectors of its own. It sees
   * activity, retained and singleton bindings but nothing bound only in FragmentC.
   * ViewWithFragmentC is the view-level child that sits below a fragment.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound as ViewComponentBuilder by ViewCBuilderModule in ActivityC. ViewComponentManager
     * obtains it through the ViewComponentBuilderEntryPoint that ActivityC implements.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC and sibling of ActivityC. A view model can therefore use retained
   * and singleton bindings, but nothing installed in ActivityC, such as
   * HiltWrapper_ActivityModule, or below it. Each BindsModule contributes one view model to the
   * map that HiltViewModelFactory reads through ViewModelFactoriesEntryPoint. The matching
   * KeyModule sits in ActivityRetainedC. All 36 names listed here appear in both lists, so adding
   * a view model needs an entry in each.
   */
  @Subcomponent(
      modules = {
          AccountViewModel_HiltModules.BindsModule.class,
          AddCardViewModel_HiltModules.BindsModule.class,
          AdViewModel_HiltModules.BindsModule.class,
          AlbumViewModel_HiltModules.BindsModule.class,
          AlbumsViewModel_HiltModules.BindsModule.class,
          ArtistViewModel_HiltModules.BindsModule.class,
          ArtistsViewModel_HiltModules.BindsModule.class,
          AutoLoginViewModel_HiltModules.BindsModule.class,
          CreateAccountViewModel_HiltModules.BindsModule.class,
          DeleteAccountViewModel_HiltModules.BindsModule.class,
          FavoriteStatusViewModel_HiltModules.BindsModule.class,
          FeaturedPlaylistViewModel_HiltModules.BindsModule.class,
          FeaturedPlaylistsViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LocationViewModel_HiltModules.BindsModule.class,
          LocationsViewModel_HiltModules.BindsModule.class,
          LoginMainViewModel_HiltModules.BindsModule.class,
          NotificationViewModel_HiltModules.BindsModule.class,
          OnBoardingViewModel_HiltModules.BindsModule.class,
          PaymentOptionsViewModel_HiltModules.BindsModule.class,
          PaymentViewModel_HiltModules.BindsModule.class,
          PermissionRequestViewModel_HiltModules.BindsModule.class,
          PlayerPlaylistManagerViewModel_HiltModules.BindsModule.class,
          PlayerPlaylistsViewModel_HiltModules.BindsModule.class,
          PromoCodeViewModel_HiltModules.BindsModule.class,
          PurchaseViewModel_HiltModules.BindsModule.class,
          ReferFriendsViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SecretViewModel_HiltModules.BindsModule.class,
          SignInViewModel_HiltModules.BindsModule.class,
          SongsViewModel_HiltModules.BindsModule.class,
          UserViewModel_HiltModules.BindsModule.class,
          VenuePlaylistsViewModel_HiltModules.BindsModule.class,
          VideosPagingViewModel_HiltModules.BindsModule.class,
          VideosViewModel_HiltModules.BindsModule.class,
          WebViewViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound as ViewModelComponentBuilder by ViewModelCBuilderModule in ActivityRetainedC. It can
    // be resolved from that component or from any descendant, ActivityC included.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC. It injects the listed activities, BaseActivity among them, and
   * installs the activity-level modules plus the links to FragmentC and ViewC. Because these
   * bindings live here, FragmentC, ViewC and ViewWithFragmentC can use them, while ViewModelC and
   * ServiceC cannot. The entry points expose the default view-model factories, the view-model
   * creator, and the builders for FragmentC and ViewC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements AccountActivity_GeneratedInjector,
      CheckedInActivity_GeneratedInjector, ChooseVenueActivity_GeneratedInjector,
      GuestAccountActivity_GeneratedInjector, OnBoardingActivity_GeneratedInjector,
      BaseActivity_GeneratedInjector, PaymentProviderActivity_GeneratedInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Bound as ActivityComponentBuilder by ActivityCBuilderModule in ActivityRetainedC.
    // ActivityComponentManager obtains it through the ActivityComponentBuilderEntryPoint that
    // ActivityRetainedC implements, so every ActivityC is built as a child of a retained
    // component.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of SingletonC. It installs the feature modules (AccountModule, CheckedInModule,
   * GuestAccountModule), several repository wrapper modules, and one KeyModule per view model.
   * ActivityC, ViewModelC, FragmentC, ViewC and ViewWithFragmentC can see all of these, but
   * ServiceC and SingletonC cannot. For example, NowPlayingFragment can receive a binding from
   * HiltWrapper_PlayerMusicModule, but BarlinkFirebaseMessagingService, injected through ServiceC,
   * cannot. Binding the same key here and in SingletonC is a duplicate-binding error in Dagger.
   */
  @Subcomponent(
      modules = {
          AccountModule.class,
          AccountViewModel_HiltModules.KeyModule.class,
          AddCardViewModel_HiltModules.KeyModule.class,
          AdViewModel_HiltModules.KeyModule.class,
          AlbumViewModel_HiltModules.KeyModule.class,
          AlbumsViewModel_HiltModules.KeyModule.class,
          ArtistViewModel_HiltModules.KeyModule.class,
          ArtistsViewModel_HiltModules.KeyModule.class,
          AutoLoginViewModel_HiltModules.KeyModule.class,
          CheckedInModule.class,
          CreateAccountViewModel_HiltModules.KeyModule.class,
          DeleteAccountViewModel_HiltModules.KeyModule.class,
          FavoriteStatusViewModel_HiltModules.KeyModule.class,
          FeaturedPlaylistViewModel_HiltModules.KeyModule.class,
          FeaturedPlaylistsViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          GuestAccountModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivityRetainedModule.class,
          HiltWrapper_AppRepoModule.class,
          HiltWrapper_ComponentModule.class,
          HiltWrapper_PlayerMusicModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LocationViewModel_HiltModules.KeyModule.class,
          LocationsViewModel_HiltModules.KeyModule.class,
          LoginMainViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          NotificationViewModel_HiltModules.KeyModule.class,
          OnBoardingViewModel_HiltModules.KeyModule.class,
          PaymentOptionsViewModel_HiltModules.KeyModule.class,
          PaymentViewModel_HiltModules.KeyModule.class,
          PermissionRequestViewModel_HiltModules.KeyModule.class,
          PlayerPlaylistManagerViewModel_HiltModules.KeyModule.class,
          PlayerPlaylistsViewModel_HiltModules.KeyModule.class,
          PromoCodeViewModel_HiltModules.KeyModule.class,
          PurchaseViewModel_HiltModules.KeyModule.class,
          ReferFriendsViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SecretViewModel_HiltModules.KeyModule.class,
          SignInViewModel_HiltModules.KeyModule.class,
          SongsViewModel_HiltModules.KeyModule.class,
          UserViewModel_HiltModules.KeyModule.class,
          VenuePlaylistsViewModel_HiltModules.KeyModule.class,
          VideosPagingViewModel_HiltModules.KeyModule.class,
          VideosViewModel_HiltModules.KeyModule.class,
          WebViewViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound as ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule in SingletonC.
    // It is reached through the ActivityRetainedComponentBuilderEntryPoint that SingletonC
    // implements.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules. The one service it injects therefore gets only SingletonC
   * bindings plus whatever ServiceComponent supplies. A service not listed among these injector
   * interfaces has no inject method in this component.
   */
  @Subcomponent
  public abstract static class ServiceC implements BarlinkFirebaseMessagingService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    /**
     * Bound as ServiceComponentBuilder by ServiceCBuilderModule in SingletonC.
     * ServiceComponentManager reaches it through the ServiceComponentBuilderEntryPoint that
     * SingletonC implements.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_AnalyticsModule.class,
          HiltWrapper_AppModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_GuestUserModule.class,
          HiltWrapper_LocationBindModule.class,
          HiltWrapper_MarketingModule.class,
          HiltWrapper_PaymentModule.class,
          HiltWrapper_PurchaseModule.class,
          HiltWrapper_UserModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements NotificationDismissedReceiver_GeneratedInjector,
      MyApp_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Listing the subcomponent makes Dagger provide ViewWithFragmentC.Builder inside whichever
   * component installs this module. Only FragmentC installs it.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed only in ActivityC, which makes FragmentC a child of the activity component.
   * Installing it elsewhere would change which bindings fragments can see.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Any request for FragmentComponentBuilder from ActivityC or its descendants resolves to
     * FragmentC.Builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only in ActivityC, so ViewC hangs off the activity rather than off a fragment.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * A request for ViewComponentBuilder within ActivityC's subtree yields ViewC.Builder, and
     * FragmentC can resolve it too because ActivityC is its parent.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which places ViewModelC beside ActivityC rather than beneath
   * it. That placement is why view models cannot reach activity-level bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * For example, a request for ViewModelComponentBuilder made from ActivityC finds no binding
     * there, climbs to ActivityRetainedC, and ends at ViewModelC.Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed only in ActivityRetainedC, so each ActivityC is created beneath a retained
   * component.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Satisfies the ActivityComponentBuilder that ActivityRetainedC's entry point returns. Without
     * this binding that entry point would have no binding to resolve.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, so ActivityRetainedC sees every binding from the application-level
   * modules.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Satisfies the ActivityRetainedComponentBuilder exposed by the entry point that SingletonC
     * implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ServiceC a direct child of the root with no retained or
   * activity level in between.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Satisfies the ServiceComponentBuilder exposed through SingletonC's
     * ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
