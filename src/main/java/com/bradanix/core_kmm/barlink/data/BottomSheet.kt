/*
 * Sealed hierarchy of dismissable bottom-sheet models, each turning state held by shared handlers
 * into screen data and button callbacks. Login builds its title and buttons from the force flag
 * and any saved credential, and closes itself when it has nothing to offer. Location maps location
 * predictions into a list of buttons. PaymentMethodList forwards a chosen method, and Purchase
 * delegates to a PurchaseHandler while scheduling its own close. Most button actions call close()
 * before navigating or delegating, so the sheet is dismissed first.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.util.runAfter
import com.bradanix.core_kmm.barlink.viewmodel.AdyenPaymentManager
import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.barlink.viewmodel.PurchaseHandler
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.shared.model.Dismissable
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.asList
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.stateMap
import com.bradanix.core_kmm.shared.util.toDesc
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.time.Duration.Companion.seconds
import org.koin.core.component.KoinComponent

/**
 * Subclasses are either per-use classes that carry arguments (Login, Purchase) or singletons
 * (Location, PaymentMethodList) whose state comes from shared handlers.
 */
sealed class BottomSheet : Dismissable() {
	class Login(
		val force: Boolean,
		private val source: LoginClickSource,
	) : BottomSheet() {
		private val handler = LoginHandler

		/**
		 * Captured once at construction, so a later change to the handler's saved credential is
		 * not seen by this sheet.
		 */
		val savedCredential: LoginCred? = handler.savedCredential
		/**
		 * SSO buttons emit here instead of calling the handler, leaving the start of SSO to
		 * whoever collects triggerSSO; emitting an equal credential again does not re-notify a
		 * StateFlow collector.
		 */
		private val _triggerSSO = MutableStateFlow<LoginCred.SSO?>(null)
		val triggerSSO: StateFlow<LoginCred.SSO?> = _triggerSSO.asStateFlow()

		fun login(cred: LoginCred) {
			// The sheet closes before any login starts; a Passkey credential only closes it.
			close()
			when (cred) {
				is LoginCred.AMI -> handler.login(cred)
				is LoginCred.SSO -> handler.loginSSO(cred, false)
				LoginCred.Passkey -> {}
			}


		}

		fun getScreenData(
		): DynamicScreenData {
			// force picks the "login required" title over "login again".
			val title = if (force) {
				local(CoreRes.strings.loginRequired)
			} else {
				local(CoreRes.strings.login_again)
			}
			val message = source.message
			val buttons = buildList {
				// Wrapped in runCatching so that a failure while formatting savedCredential cannot
				// stop the buttons being built; the error is logged under "dSafe".
				runCatching {
					logger.d {
						"$TAG showingLoginBtmSheet savedCred $savedCredential"
					}
				}.logException("dSafe")

				// Passkey and missing credentials both fall through to the account button
				val button = savedCredential?.let { savedCred ->
					when (savedCred) {
						is LoginCred.AMI -> DynamicButton(
							title = local(CoreRes.strings.login_as, savedCred.loginId),
							icon = AppConfig.appIcon,
							) {
							close()
							CoreNavigator.navigate(NavAction.GoToLogin)
						}

						is LoginCred.SSO -> {
							// Pairs a title with an icon; an AMI source yields an empty title with
							// the app icon.
							val name = when (savedCred.source) {
								AccountSource.AMI -> "" to AppConfig.appIcon
								AccountSource.Google -> local(CoreRes.strings.login_google) to CoreRes.images.google.toDesc()
								AccountSource.Apple -> local(CoreRes.strings.login_apple) to CoreRes.images.icApple.toDesc()
								AccountSource.Facebook -> local(CoreRes.strings.login_facebook) to CoreRes.images.facebook.toDesc()
							}
							DynamicButton(
								title = name.first,
								icon = name.second
							) {
								_triggerSSO.tryEmit(savedCred)
							}
						}

						LoginCred.Passkey -> null
					}
				} ?: run {
					// When the login is not forced and there is no usable credential, the sheet
					// closes while its data is being built and the button list stays empty.
					if (!force) {
						close()
						null
					} else {
						DynamicButton(
							title = local(CoreRes.strings.account_login_title),
							icon = CoreRes.images.icon_account.toDesc()
						) {
							close()
							CoreNavigator.navigate(NavAction.GoToAccount)
						}
					}
				}

				// "Not now" is added only next to a primary button; e.g. force=true with no
				// credential gives [account, not now].
				if (button != null) {
					add(button)
					add(
						DynamicButton(
							title = local(CoreRes.strings.notNow),
							style = ButtonStyles.Text,

							) { close() }
					)
				}
			}

			return DynamicScreenData(
				title = title, message = message, buttons = buttons
			)
		}


	}


	data object Location : BottomSheet() {
		private val triviaHandler = TriviaHandler
		/**
		 * Each prediction becomes a pair of its canInteract flag and a button, so the UI can tell
		 * disabled entries apart.
		 */
		val locationButtons = LocationSearchHandler.prediction.stateMap { locs ->

			locs.map { location ->
				location.canInteract to DynamicButton(
					location.name,
					CoreRes.images.icon_map_pin.toDesc(),
					location.address1,
					ButtonStyles.Custom
				) {
					// The spinner is set before branching, so the disconnected path also starts in
					// a loading state.
					CheckedInHandler.updateIsLoading(LoadingStatus.Spinner)
					// Only an interactable location closes the sheet and backgrounds trivia before
					// the click is handled; otherwise the sheet stays open.
					if (location.canInteract) {
						close()
						triviaHandler.onBackgrounded()
						LocationSearchHandler.onClickLocation(
							location,
							LocationSource.BOTTOMSHEET,
							CheckedInHandler
						)
					} else {
						LocationSearchHandler.handleDisconnectedLocation(location, CheckedInHandler)
					}
				}
			}
		}


		/**
		 * Built once, when the object is first initialized, so its strings are resolved at that
		 * time.
		 */
		val screenData = DynamicScreenData(
			title = local(CoreRes.strings.bottomSheetLocationTitle),
			buttons = listOf(
				DynamicButton(
					title = local(CoreRes.strings.viewMore),

					) {
					close()
					triviaHandler.onBackgrounded()
					CoreNavigator.navigate(NavAction.GoToLocationSearch)
				}
			)
		)
	}

	data object PaymentMethodList : BottomSheet() {
		private val mgr = AdyenPaymentManager


		/**
		 * The default is set before the sheet closes.
		 */
		fun selectPaymentMethod(method: PaymentMethod) {
			mgr.setDefaultPaymentMethod(method)
			close()
		}


	}


	class Purchase(
		val play: List<MusicPlay>,
		code: SelectionCode,
		showArtist: Boolean = true,
		showPurchase: Boolean = true,
		maxCredits: Int,
		val isMultiSelect: Boolean = true
	) : BottomSheet(), KoinComponent {
		init {
			// Only the newest purchase sheet keeps a timeout; it closes itself after 30 seconds
			purchaseTimeoutJob?.cancel()
			// runAfter is given milliseconds, here 30000.
			purchaseTimeoutJob = runAfter(30.seconds.inWholeMilliseconds) {
				close()
			}
		}

		/**
		 * Passing ::close lets the handler dismiss this sheet itself.
		 */
		private val handler = PurchaseHandler(
			play, code, showArtist, maxCredits, showPurchase, isMultiSelect, ::close
		)


		val subtitle: String?
			get() = handler.subtitle


		companion object {
			private var purchaseTimeoutJob: Job? = null
		}

		/**
		 * Single-play form: Int.MAX_VALUE removes the credit cap, and multi-select is off.
		 */
		constructor(
			play: MusicPlay,
			code: SelectionCode,
			showArtist: Boolean,
			showPurchase: Boolean
		) : this(
			play = listOf(play),
			code = code, showArtist = showArtist, showPurchase = showPurchase,
			maxCredits = Int.MAX_VALUE, //Default no max credits
			isMultiSelect = false
		)

		/**
		 * Read once from the handler at construction.
		 */
		val actionBtns = handler.actionBtns
		val playBtns = handler.playBtns
		val selectPlaylist = handler.selectPlaylist
	}


}
