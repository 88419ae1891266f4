package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.ui.getCurrent
import com.bradanix.core_kmm.shared.ui.getStringRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable

/*
 * Lays out the alert in a centred box above the other content and picks the content for each alert kind.
 */
@Composable
fun Alert(alert: CustomAlert?) {
    // A null alert draws nothing, not even the click-blocking backdrop.
    alert?.let {
        // imePadding shrinks the box while the keyboard is open, so the centred alert stays above
        // it, and zIndex 2 draws it over siblings with a lower z-index.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .zIndex(2f),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    // Swallows clicks on the backdrop
                    .noRippleClickable {
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                when (alert) {

                    is CustomAlert.Loading -> {
                        LoadingAlert(alert)
                    }

                    is CustomAlert.Bonus -> {
                        BonusCreditsAlert(alert, alert.showProgressBar, alert.subMessage, alert.startProgress, alert.finalProgress, alert.bonusEarned)
                    }

                    is CustomAlert.TutorialAlert -> {

                    }

                    is CustomAlert.Default -> {
                        StandardAlert(
                            alert = alert,
                        )
                    }

                    is CustomAlert.SongConfirmation -> {
                        // Song confirmation always shows confirm, with the title taken from the
                        // song being played.
                        NonStandardAlert(
                            alert = alert,
                            title = alert.play.title,
                            hideConfirm = false,
                            widget = {
                                CheckBoxWidget(
                                    toggle = alert.toggle
                                )
                            }
                        )
                    }

                    is CustomAlert.PlaylistAlert -> {
                        PlaylistAlert(alert)
                    }

                    is CustomAlert.PlaylistName -> {
                        NonStandardAlert(
                            alert = alert,
                            hideConfirm = alert.name.getCurrent().trim().isEmpty(),
                            widget = {
                                TextFieldWidget(alert.name, getStringRes(R.string.playlist_name), false, false)
                            }
                        )
                    }

                    is CustomAlert.TextInput -> {
                        // Uses the same rule as the playlist name: confirm is offered only once
                        // the entered text has a non-space character.
                        NonStandardAlert(
                            alert = alert,
                            hideConfirm = alert.text.getCurrent().trim().isEmpty(),
                            widget = {
                                TextFieldWidget(alert.text, alert.hint, alert.hideInput, alert.isTextBox)
                            }
                        )
                    }

                    is CustomAlert.Review -> {
                        InAppReviewAlert(alert)
                    }
                }
            }
        }
    }
}
