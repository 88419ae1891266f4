/*
 * Supplies ReferFriendsFragment with its dependencies when it attaches: onAttach triggers inject,
 * which fetches the component through a lazily built FragmentComponentManager and passes the
 * fragment to the component's generated injector. generatedComponent and componentManager share
 * that one manager, and the default view-model factory is wrapped so Hilt view models come from
 * the same fragment.
 */
package garrorix.features.account.fragments;

import garrorix.libraries.ui_components.fragments.AblFragment;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class that injects ReferFriendsFragment: the component is reached through the host activity once the
 * fragment is attached.
 */
public abstract class Hilt_ReferFriendsFragment extends AblFragment implements GeneratedComponentManagerHolder {
  /**
   * Read without the lock on the fast path; volatile makes the manager written inside the lock
   * visible to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ReferFriendsFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Must follow super.onAttach, because the component is reached through the host and needs the
    // fragment attached.
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked: the second null test inside the lock stops two threads from each creating a
    // manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag makes repeated calls inject only once.
    if (!injected) {
      // Marked injected before the call, so a later onAttach skips injection even if this call
      // threw.
      injected = true;
      ((ReferFriendsFragment_GeneratedInjector) this.generatedComponent()).injectReferFriendsFragment(UnsafeCasts.<ReferFriendsFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models of this fragment are made by the component's factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
