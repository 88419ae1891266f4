/*
 * Holds three composable lambdas, each drawing one OnboardingInformationCard from a drawable and a
 * string resource. Two fill their text by passing an AppConfig value to format, and the third uses
 * a plain string. Being vals on an object, each lambda is created once and shared by every caller.
 */
package com.bradanix.garrorix.onboarding

import androidx.compose.runtime.Composable

import com.bradanix.garrorix.R
import com.bradanix.garrorix.onboarding.compose.OnboardingInformationCard
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes

internal object ComposableSingletonsOnboardingApp {
  val `lambda$-95932661`: @Composable () -> Unit = @Composable {
      OnboardingInformationCard(
          icon = R.drawable.ic_music.drawableRes,
          text = R.string.onboarding_account_card_music.format(AppConfig.appCompanyShort),
      )
  }
  val `lambda$1046414924`: @Composable () -> Unit = @Composable {
      // When arcadeEnabled is false this lambda emits nothing, so the arcade card is left out.
      if (AppConfig.arcadeEnabled) {
          OnboardingInformationCard(
              icon = R.drawable.ic_arcade.drawableRes,
              text = R.string.onboarding_account_card_arcade.stringRes,
          )
      }
  }
  val `lambda$-2106204787`: @Composable () -> Unit = @Composable {
      OnboardingInformationCard(
          icon = R.drawable.ic_trivia.drawableRes,
          text = R.string.onboarding_account_card_trivia.format(AppConfig.triviaName),
      )
  }
}
