/*
 * Declares the one method a Dagger component uses to inject a BarlinkFirebaseMessagingService.
 */
package garrorix.libraries.messaging.notification;

public interface BarlinkFirebaseMessagingService_GeneratedInjector {
  void injectBarlinkFirebaseMessagingService(BarlinkFirebaseMessagingService barlinkFirebaseMessagingService);
}
