package garrorix.features.checked_in.fragments.itemlists;

/**
 * Generated entry point to inject dependencies into CustomizableSongListFragment.
 */
public interface CustomizableSongListFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectCustomizableSongListFragment(CustomizableSongListFragment customizableSongListFragment);
}
