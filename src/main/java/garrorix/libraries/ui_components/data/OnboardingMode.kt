/*
 * Onboarding modes, identified by a String id and Serializable.
 */
package garrorix.libraries.ui_components.data

import garrorix.libraries.repositories.interfaces.IdAware

import java.io.Serializable

/**
 * Four singletons have fixed ids. Dynamic wraps any string.
 */
sealed interface OnboardingMode : IdAware<String>, Serializable {
    object WhatsNew : OnboardingMode {
        override val id: String = "whatsnew"
    }

    object Notification : OnboardingMode {
        override val id: String = "notification"
    }

    object New : OnboardingMode {
        override val id: String = "new"
    }

    object Link : OnboardingMode {
        override val id: String = "link"
    }

    /**
     * This is not a data class, so two instances with the same id are not equal.
     */
    class Dynamic(override val id: String) : OnboardingMode

}
