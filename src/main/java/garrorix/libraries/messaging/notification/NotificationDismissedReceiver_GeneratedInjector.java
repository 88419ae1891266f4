/*
 * Declares the one method a Dagger component uses to inject a NotificationDismissedReceiver.
 */
package garrorix.libraries.messaging.notification;

public interface NotificationDismissedReceiver_GeneratedInjector {
  void injectNotificationDismissedReceiver(NotificationDismissedReceiver notificationDismissedReceiver);
}
