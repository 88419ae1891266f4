package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into QueueFragment.
 */
public interface QueueFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectQueueFragment(QueueFragment queueFragment);
}
