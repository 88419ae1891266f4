/*
 * Models the app's modal dialogs as one sealed hierarchy, where each subclass supplies a title, a
 * message and a positive button, and may add a negative button. The UI is meant to read the
 * wrapped posBtn and negBtn rather than the raw buttons, because these wrappers run the subclass
 * action and then call close(). Bonus works out all of its text and progress values once, in its
 * initializer, from a PurchaseTracker. Input alerts keep their text in a MutableStateFlow that the
 * UI writes to, and their save action reads the current value at the moment of the click.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.shared.model.Dismissable
import com.bradanix.core_kmm.shared.model.Region
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicToggle
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.addIf
import com.bradanix.core_kmm.shared.util.goToStore
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.orZero

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

sealed class CustomAlert : Dismissable() {
    @Serializable
    enum class TutorialType(index: Int) { Trivia(1), Arcade(2) }


    abstract val title: String
    abstract val message: String
    protected abstract val positiveButton: DynamicButton
    protected open val negativeButton: DynamicButton? = null

    // The positive action closes the alert afterwards, unless it is a persistent Default alert
    val posBtn get() = positiveButton.copy(action = {
        positiveButton.action.invoke()
        if (this !is Default || !persist) close()
    })
    /**
     * This is null when there is no negative button. Otherwise it closes after the action in every
     * case, ignoring persist. Both getters build a new copy on each access.
     */
    val negBtn get() = negativeButton?.copy(action = {
        negativeButton?.action?.invoke()
        close()
    })

    /**
     * The live text comes from msg, which can be updated while the alert is shown, so message
     * stays empty. The default positive button is DynamicButton.empty.
     */
    class Loading(
        override val title: String,
        val msg: MutableStateFlow<String>,
        override val positiveButton: DynamicButton = DynamicButton.empty
    ): CustomAlert() {
        override val message: String = ""
    }

    class Review(
        override val title: String,
        override val message: String,
        val hasRated: () -> Unit,
        val snooze: () -> Unit,
    ): CustomAlert() {
        /**
         * The store flag is true only for the UK region. hasRated runs after the store call, and
         * posBtn then closes the alert.
         */
        override val positiveButton: DynamicButton = DynamicButton(local(CoreRes.strings.yes_button), action = {
            goToStore(BaseAppConfig.region == Region.UK)
            hasRated()
        })
        /**
         * This only snoozes the prompt, and negBtn closes the alert afterwards.
         */
        override val negativeButton: DynamicButton = DynamicButton(local(CoreRes.strings.rateNotNow), style = ButtonStyles.Text, action = {
            snooze()
        })
    }

    /**
     * With persist set to true, posBtn leaves the alert open after its action. negBtn still closes
     * it.
     */
    data class Default(
        override val title: String,
        override val message: String,
        override val positiveButton: DynamicButton = DynamicButton(local(CoreRes.strings.ok)),
        override val negativeButton: DynamicButton? = null,
        val persist: Boolean = false
    ): CustomAlert()

    class Bonus(
        tracker: PurchaseTracker,
        device: Device.Music,
        purchaseType: Purchase.Type,
        private val onClose: () -> Unit
    ): CustomAlert() {
        override val title: String
        val startProgress: Float
        val finalProgress: Float
        val bonusEarned: Int
        private val bonusLevel: BonusData?
        val showProgressBar: Boolean
        val subMessage: String
        override val message: String

        override val positiveButton: DynamicButton =
            DynamicButton(local(CoreRes.strings.done), action = { onClose() })

        init {
            // The noun depends on the purchase type. The plural "s" is added only for NORMAL and
            // PRIORITY, and only when more than one play was bought; for example, 3 NORMAL plays
            // gives "Songs", while any count of VIDEO gives "Video".
            when (purchaseType) {
                Purchase.Type.NORMAL ->
                    title = local(CoreRes.strings.play_added, "Song".addIf(tracker.playsPurchased > 1) { "s" })
                Purchase.Type.PRIORITY ->
                    title = local(CoreRes.strings.play_added, "Priority Song".addIf(tracker.playsPurchased > 1) { "s" })
                Purchase.Type.FREE_PLAY -> title = local(CoreRes.strings.play_added, "Song")
                Purchase.Type.VIDEO -> title = local(CoreRes.strings.play_added, "Video")
                Purchase.Type.VIDEO_PRIORITY -> title =local(CoreRes.strings.play_added, "Priority Video")
                Purchase.Type.VIDEO_FREE_PLAY -> title = local(CoreRes.strings.play_added, "Video")
                Purchase.Type.AC_GAME -> title = local(CoreRes.strings.play_added, "Game")
            }

            // The bar starts at the starting percentage only for a Bonus tracker whose current
            // percentage is above it. If the start was 40 and the current value is 70, it starts
            // at 40; if the current value is 30, it starts at 0.
            startProgress = when {
                tracker !is PurchaseTracker.Bonus || tracker.bonusProgressPercentage() <= tracker.bonusProgressPercentage(tracker.startingProgress) -> 0.0f
                else -> tracker.bonusProgressPercentage(tracker.startingProgress)
            }
            // A non-Bonus tracker falls through to orZero, which gives a final progress of 0.
            finalProgress = tracker.let { it as? PurchaseTracker.Bonus }?.bonusProgressPercentage().orZero().toFloat()

            bonusEarned = tracker.let { it as? PurchaseTracker.Bonus }?.bonusCreditsEarned.orZero().toInt()
            // The next level is looked up from current progress after converting pennies to
            // credits. It is null for trackers that are not Bonus.
            bonusLevel = (tracker as? PurchaseTracker.Bonus)?.let { device.getNextBonusLevel(device.convertPenniesToCredits(it.currentProgress)) }
            // The bar appears only when the next level grants a bonus and at least one credit was
            // spent.
            showProgressBar = bonusLevel?.bonusEarned.orZero().toInt() > 0 && tracker.creditsSpent > 0
            // A bonus just earned takes priority over the next-level hint. When neither applies,
            // the text is empty.
            subMessage = when {
                bonusEarned > 0 -> local(CoreRes.strings.bonus_earned, bonusEarned)
                bonusLevel != null -> local(CoreRes.strings.credits_needed, bonusLevel.creditsUntilBonus, bonusLevel.bonusEarned).orEmpty()
                else -> ""
            }

            // Credits and cash promo are reported together as one total. For example, 3 credits, 2
            // promo and 1 bonus gives the bonus variant with 5 and 1. Bonus-only spending uses its
            // own text, and spending nothing counts as a free play.
            message = when {
                tracker.creditsSpent + tracker.cashPromoSpent > 0 -> {
                    when {
                        tracker.bonusCreditsSpent > 0 -> local(CoreRes.strings.credits_used_bonus_message, tracker.creditsSpent + tracker.cashPromoSpent, tracker.bonusCreditsSpent)
                        else ->  local(CoreRes.strings.credits_used_message, tracker.creditsSpent + tracker.cashPromoSpent)
                    }
                }
                tracker.bonusCreditsSpent > 0 -> local(CoreRes.strings.bonus_used_message, tracker.bonusCreditsSpent)
                else ->  local(CoreRes.strings.free_play_purchase_message)
            }
        }
    }

    class TextInput(
        val isTextBox: Boolean = false,
        val hideInput: Boolean,
        val hint: String,
        oldText: String? = null,
        posText: String = local(CoreRes.strings.save),
        override val title: String,
        override val message: String,
        override val negativeButton: DynamicButton = DynamicButton(local(CoreRes.strings.cancel), style = ButtonStyles.Text),
        posAction: (String)  -> Unit,
    ): CustomAlert() {
        /**
         * This starts from oldText, or empty when oldText is null. posAction receives whatever
         * value it holds when the button is clicked.
         */
        val text = MutableStateFlow(oldText ?: "")
        override val positiveButton: DynamicButton = DynamicButton(posText, action = { posAction(text.value) })
    }

    class PlaylistName(
        playlist: Playlist?,
        play: MusicPlay? = null
    ): CustomAlert() {
        /**
         * The field is pre-filled with the existing title when editing.
         */
        val name = MutableStateFlow(playlist?.title ?: "")
        override val title: String = if (playlist == null) {
            local(CoreRes.strings.create_playlist)
        } else {
            local(CoreRes.strings.edit_playlist_name)
        }
        override val message: String = ""
        /**
         * Whether a playlist was passed decides between rename and create. The optional play goes
         * along with the creation and may be null.
         */
        override val positiveButton: DynamicButton = DynamicButton(local(CoreRes.strings.save), action = {
            if (playlist != null) MusicHandler.updatePlaylistName(playlist.id, name.value)
            else MusicHandler.createPlaylist(name.value, play)
        })
        /**
         * This button has no action of its own, so negBtn only closes the alert.
         */
        override val negativeButton: DynamicButton = DynamicButton(local(CoreRes.strings.cancel), style = ButtonStyles.Text)
    }

    class PlaylistAlert(
        val play: MusicPlay,
        val playlist: StateFlow<List<Playlist>>,
        onClickPlaylist: (Playlist) -> Unit
    ): CustomAlert() {
        override val title: String = local(CoreRes.strings.select_a_playlist)
        override val message: String = ""
        /**
         * Cancel is placed in the positive slot so the alert can be closed. The actual choice is
         * made through onClickPlaylist instead.
         */
        override val positiveButton: DynamicButton = DynamicButton(local(CoreRes.strings.cancel), style = ButtonStyles.Text)
        /**
         * Picking a playlist is not a button press, so the alert closes itself before passing the
         * choice on.
         */
        val onClickPlaylist: (Playlist) -> Unit = { pl ->
            close()
            onClickPlaylist(pl)
        }
    }

    class SongConfirmation(val play: MusicPlay, amount: String, onConfirm: () -> Unit): CustomAlert() {
        /**
         * The toggle's isChecked is this same flow, so flipping the toggle changes what the
         * confirm action reads.
         */
        val disableConfirmation = MutableStateFlow(false)
        val toggle = DynamicToggle(local(CoreRes.strings.dont_ask), action = {
            it.isChecked.value = !it.isChecked.value
        }, isChecked = disableConfirmation)
        override val title: String = local(CoreRes.strings.confirm_purchase)
        override val message: String = local(CoreRes.strings.confirm_purchase_message, amount)
        /**
         * The confirmation preference is turned off only when the box is checked, and this happens
         * before onConfirm runs.
         */
        override val positiveButton: DynamicButton = DynamicButton(local(CoreRes.strings.confirm), action = {
            if (disableConfirmation.value) AccountHandler.updateSongPurchaseConfirmation(false)
            onConfirm()
        })
        override val negativeButton: DynamicButton = DynamicButton(local(CoreRes.strings.cancel), style = ButtonStyles.Text)
    }

    class TutorialAlert(
        val tutorialType: TutorialType,
        hasNext: Boolean = false,
        private val onClick: () -> Unit
    ): CustomAlert() {
        /**
         * The button reads Next when more tutorial steps follow, and OK otherwise.
         */
        private val buttonTitle: String = if (hasNext) local(CoreRes.strings.next) else local(CoreRes.strings.ok)
        override val title: String = when (tutorialType) {
            TutorialType.Trivia -> local(CoreRes.strings.tutorial_trivia_title, AppConfig.triviaName)
            TutorialType.Arcade -> local(CoreRes.strings.tutorial_arcade_title, AppConfig.appName)
        }
        override val message: String = when (tutorialType) {
            TutorialType.Trivia -> local(CoreRes.strings.tutorial_trivia_description, AppConfig.triviaName)
            TutorialType.Arcade -> local(CoreRes.strings.tutorial_arcade_description, AppConfig.appName)
        }
        /**
         * Both types share one button. Because every enum constant is listed, adding a new type
         * forces this when to handle it.
         */
        override val positiveButton: DynamicButton = when (tutorialType) {
            TutorialType.Trivia,
            TutorialType.Arcade,
            -> DynamicButton(buttonTitle, action = { onClick() })
        }
    }
}
