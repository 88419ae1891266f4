/*
 * Models the onboarding flow's screens as a closed set of immutable states: each of the five
 * variants implements DynamicScreen through its data field and adds a background image, so an
 * exhaustive when must handle every case.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.ui.DynamicScreen
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import dev.icerock.moko.resources.ImageResource

sealed class OnboardingScreen {
    /**
     * Beyond the shared fields, adds an isEmpty flag and a list of AnimatedText entries.
     */
    data class OnboardingLocationScreen(
        val isEmpty : Boolean,
        override val data: DynamicScreenData,
        val backgroundImage: ImageResource,
        val animationData: List<AnimatedText>
    ) : OnboardingScreen(), DynamicScreen

    /**
     * Adds a list of SummaryItem entries to the common fields.
     */
    data class OnboardingLastScreen(
        override val data: DynamicScreenData,
        val backgroundImage: ImageResource,
        val summary: List<SummaryItem>
    ) : OnboardingScreen(), DynamicScreen


    data class RafScreen(
        override val data: DynamicScreenData,
        val backgroundImage: ImageResource
    ) : OnboardingScreen(), DynamicScreen

    data class OnboardingNotificationScreen(
        override val data: DynamicScreenData,
        val backgroundImage: ImageResource
    ) : OnboardingScreen(), DynamicScreen

    data class EosScreen(
        override val data: DynamicScreenData,
        val backgroundImage: ImageResource
    ) : OnboardingScreen(), DynamicScreen
}
