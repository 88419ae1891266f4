/*
 * Lists five payment operations: vaulting, paying, and auto-reload enrollment changes.
 */
package garrorix.libraries.ui_components.paymentHandlers

enum class PaymentAction {
   VAULT,
   PAY,
   ENROLL_AUTO_RELOAD,
   ENROLL_AND_PAY,
   DISABLE_AUTO_RELOAD;
}
