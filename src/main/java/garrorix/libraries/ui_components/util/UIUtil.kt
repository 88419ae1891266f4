/*
 * Top-level Android UI helpers for resolving colors, dimensions and theme attributes, converting
 * dp to pixels, showing and hiding the keyboard, validating text fields, building credit and
 * balance text from the shared DataStore, and showing dialogs. Theme-attribute lookups all pass
 * through retrieveResource, which fills the file-level resourceMap cache. That cache is tied to
 * one Theme, so updateThemeResourceMap must run when the theme changes, or later lookups return
 * values resolved under the old theme. JvmName exposes these functions to Java as static methods
 * of UIUtil.
 */
@file:JvmName("UIUtil")

package garrorix.libraries.ui_components.util

import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.Theme
import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.LocaleHandler
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.components.HorizontalDividerItemDecoration
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.fragments.dialogs.constructors.DialogConstructorInterface
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.DynamicString
import com.bradanix.core_kmm.shared.util.DynamicStringType
import com.bradanix.core_ui.util.addIf
import com.bradanix.core_ui.util.lazyUnsafe
import com.google.android.material.appbar.AppBarLayout
import dev.icerock.moko.resources.desc.StringDesc
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

// Cache of resolved theme attributes, keyed by attribute id
private var resourceMap: Pair<Theme, MutableMap<Int, TypedValue>> = Theme.Default to mutableMapOf()

// Retrieve a color value from a color resource
fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

/**
 * The nullable result comes straight from ContextCompat.
 */
fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

// Retrieve dimension resource's value in pixels
fun getDimenInPix(@DimenRes id: Int) = Applic.context.resources.getDimensionPixelSize(id)

/**
 * Turns a Unicode code point into a String; code points above U+FFFF become a surrogate pair, so
 * 0x1F600 gives a two-char string, and an invalid code point makes Character.toChars throw
 * IllegalArgumentException.
 */
fun getEmoji(unicode: Int): String {
    return String(Character.toChars(unicode))
}

// Screen density, resolved lazily on first use
private val densityScale by lazyUnsafe { Applic.context.resources.displayMetrics.density }

// Convert a value from dp to pixels
fun dpToPx(dp: Int) = (densityScale * dp).toInt()

/**
 * Updates the height of the toolbar
 */
fun updateActionBarHeight(context: Context, actionBar: Toolbar?, isShort: Boolean) {
    (actionBar?.layoutParams as? AppBarLayout.LayoutParams)?.let { params ->
        val newToolbarHeight = if (isShort) {
            // The actionBarSize attribute goes through the cached theme lookup, and its resource
            // id is then turned into pixels using Applic.context resources.
            val resourceId = fetchResourceIdFromAttribute(context, android.R.attr.actionBarSize)
            getDimenInPix(resourceId)
        } else {
            // The tall variant is a fixed 75 dp, for example 150 px at density 2.0.
            dpToPx(75)
        }

        // Break early if we're not actually making any changes to the height
        if (params.height == newToolbarHeight) return

        // Width is forced to MATCH_PARENT only when the height actually changes; requestLayout
        // makes the new params take effect.
        params.height = newToolbarHeight
        params.width = AppBarLayout.LayoutParams.MATCH_PARENT
        actionBar.requestLayout()
    }
}

// Assigns a new theme to the resource map cache, only if the new theme is different than the theme in cache
fun updateThemeResourceMap(theme: Theme) {
    // A call with the cached theme does nothing; a different theme drops every cached TypedValue,
    // so each attribute is resolved again on its next lookup.
    if (theme != resourceMap.first) resourceMap = theme to mutableMapOf()
}

// Retrieve a Typed Value corresponding to the specified theme attribute resource ID.
private fun retrieveResource(context: Context, attribute: Int): TypedValue {
    // The cache key is only the attribute id, not the context, so the theme of whichever context
    // first resolves an attribute is reused until the cache is replaced; the return value of
    // resolveAttribute is ignored, and a TypedValue from a failed lookup is cached too.
    return resourceMap.second.getOrPut(attribute) {
        TypedValue().apply {
            context.theme.resolveAttribute(attribute, this, true)
        }
    }
}

// Retrieve a resource ID for a themeable attribute
fun fetchResourceIdFromAttribute(context: Context, attribute: Int): Int {
    // resolveAttribute was called with resolveRefs true, so this is the id that references lead
    // to, if any.
    return retrieveResource(context, attribute).resourceId
}

// Retrieve a color for a themeable attribute
fun fetchColorFromAttribute(context: Context, attribute: Int) = retrieveResource(context, attribute).data

/** Method to create and add a custom [HorizontalDividerItemDecoration] to the list's [RecyclerView] */
fun createAndSetDivider(
    context: Context,
    view: RecyclerView,
    leftPaddingDimen: Int = R.dimen.imageClickItemHeight,
    colorAttributeId: Int = R.attr.themeColorDivider
) {
    // Create the divider
    val divider = HorizontalDividerItemDecoration(context, paddingLeftDimId = leftPaddingDimen, colorAttrId = colorAttributeId)

    // Add the decoration to the view
    view.addItemDecoration(divider)
}

/**
 * GONE rather than INVISIBLE, so a hidden view takes no layout space.
 */
fun boolToVis(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

fun hideKeyboard(v: View) {
    // The service is fetched from the application context; if the cast fails, the call does
    // nothing.
    Applic.context.getSystemService(Context.INPUT_METHOD_SERVICE).let { service ->
        val inputMethodManager: InputMethodManager? = service as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(v.windowToken, 0)
    }
}

fun showKeyboard(v: EditText) {
    // Focus and the keyboard request are posted to run 50 ms later on the view's thread, not run
    // at once.
    v.postDelayed(
        {
            v.requestFocus()
            Applic.context.getSystemService(Context.INPUT_METHOD_SERVICE).let { service ->
                val inputMethodManager: InputMethodManager? = service as? InputMethodManager
                inputMethodManager?.showSoftInput(v, 0)
            }
        },
        50L
    )
}

/**
 * Returns the message that should be shown in the error dialog when
 * the given field is not valid.
 *
 * @param field the name of the field to be verified
 *
 * @param checkEmpty whether to check for an empty field
 *
 * @param regex Optional regex to be checked against the
 * field's input text
 *
 * @param forDialog whether the error dialog the message is
 * destined for requires a message break
 *
 * @return the error message with a newline char attached at the end
 * in case the message needs to be displayed on a dialog
 *
 * @throws PatternSyntaxException if the specified regex's syntax is invalid
 */
fun validateField(
        context: Context,
        input: String,
        field: String?,
        checkEmpty: Boolean,
        minLength: Int,
        maxLength: Int,
        regex: String?,
        forDialog: Boolean
): String? {
    // The length check comes first, so empty input with minLength 1 gets the length message; the
    // empty-field branch is reached only when minLength is 0 or less, and the regex must match the
    // whole lowercased input, using the app locale.
    val error = when {
        input.length > maxLength || input.length < minLength ->
            context.getString(R.string.dialogValidateLengthMessage, field, minLength, maxLength)
        input.isEmpty() ->
            if (checkEmpty) context.getString(R.string.dialogEmptyFieldMessage, field) else null
        regex != null && !Pattern.compile(regex)
                .matcher(input.lowercase(locale = LocaleHandler.getLocale())).matches() ->
            context.getString(R.string.dialogValidateRegexMessage, field)
        else -> null
    }

    // With forDialog, a valid field yields "" instead of null, so callers can join messages
    // without null checks.
    return error?.addIf(forDialog, "\n") ?: if (forDialog) "" else null
}

/**
 * Returns null unless the user is authenticated and the location's device is not empty.
 */
fun getAvailableCreditsText(context: Context, currentUser: UserJson, location: LocationJson): String? {
    if (currentUser.isAuthenticated && !location.device.isEmpty()) {
        val balanceCredits = location.device.convertPenniesToCredits(currentUser.getBalance(location.device.currency))
        val bonusCredits = location.device.convertPenniesToCredits(location.bonusBalance)
        return when {
            // A freeplay device, or a balance that converts to -Int.MAX_VALUE, shows the free play
            // text instead of a number.
            location.device.isFreeplay || balanceCredits == -Int.MAX_VALUE -> {
                context.getString(R.string.freePlay)
            }
            bonusCredits > 0 -> {
                val bonus = " + $bonusCredits ${context.getString(R.string.bonus)}"
                // For example, balance 5 and bonus 2 give the toolbarVenueCredits text for 5
                // followed by " + 2 " and the bonus string.
                String.format("%s %s", context.getString(R.string.toolbarVenueCredits, balanceCredits.toString()), bonus)
            }
            else -> context.getString(R.string.toolbarVenueCredits, balanceCredits.toString())
        }
    }
    return null
}

@Throws(ParseException::class)
fun twoDigitYearToFourDigitYear(twoDigitYear: String): String {
    val date4digit = SimpleDateFormat("yyyy", Locale.ROOT)
    // A two-digit year gets its century from SimpleDateFormat's window of 80 years back and 20
    // forward from now; unparseable input throws ParseException.
    val date = SimpleDateFormat("yy", Locale.ROOT).parse(twoDigitYear)
    return date4digit.format(date!!).toString()
}

/**
 * The "webTitle" and "webUrl" keys are what the web screen receives, and the activity's navigator
 * handles the navigation.
 */
fun goToWebActivity(activity: BaseActivity, title: String, url: String) {
    val bundle = Bundle()
    bundle.putString("webTitle", title)
    bundle.putString("webUrl", url)
    activity.navigator.navigate(activity, NavData(NavData.Action.GoToWebActivity, bundle))
}

/**
 * Always reads the balance of the user held in DataStore.
 */
fun getBalanceText(context: Context, currency: Currency): String {
    return getBalanceText(context, DataStore.user, currency)
}

/**
 * The currency gives the id used for the balance lookup and is also passed as a format argument of
 * balanceAmount.
 */
private fun getBalanceText(context: Context, user: UserJson, currency: Currency): String {
    return context.getString(
        R.string.balanceAmount,
        getAmountDisplay(currency.id, user.getBalance(currency.id)),
        currency,
    )
}

/**
 * Joins one formatted balance per wallet with " and "; a user with no wallets gives "".
 */
fun getBalancesText(context: Context): String {
    return DataStore.user.wallets.fold("") { acc, wallet ->
        acc.addIf(acc.isNotEmpty(), " and ") +
                context.getString(
                    R.string.balanceAmount,
                    getAmountDisplay(wallet.currency.id, wallet.balance),
                    wallet.currency,
                )
    }
}

/**
 * By default the amount is shown with its sign and decimals.
 */
fun getAmountDisplay(currency: String, amount: Int, withSign: Boolean = true, withDecimals: Boolean = true): String {
    return LocaleHandler.displayMoney(currency, amount, withSign, withDecimals)
}

/**
 * Returns null when there is no checked-in location or the user is not authenticated; the branch
 * order makes a device that cannot interact win over free play and credit text.
 */
fun getActionBarCreditText(context: Context): SpannableStringBuilder? {
    val location = DataStore.checkedInLocation ?: return null
    val currentUser = DataStore.user.takeIf { it.isAuthenticated } ?: return null
    val device = DataStore.checkedInLocation?.device ?: return null
    val balanceCredits = device.convertPenniesToCredits(currentUser.getBalance(device.currency))
    val bonusCredits = device.convertPenniesToCredits(location.bonusBalance)
    val sb = SpannableStringBuilder()
    when {
        !device.canInteract -> {
            // The end-time variant is used only when reasonMessageEndTime is not empty; this text
            // is added without a color span.
            val banText = if (device.reasonMessageEndTime.isNotEmpty())
                context.getString(R.string.locationUnavailableEndTime, device.reasonMessageEndTime, device.reasonMessage)
            else context.getString(R.string.locationUnavailable, device.reasonMessage)
            sb.append(banText)
        }
        device.isFreeplay || balanceCredits == -Int.MAX_VALUE -> {
            sb.append(context.getString(R.string.freePlay), ForegroundColorSpan(getColor(context, R.color.toolbarTextSecondary)), SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        bonusCredits > 0 -> {
            sb.append(Applic.context.getString(R.string.toolbarVenueCredits, balanceCredits.toString()), ForegroundColorSpan(getColor(context, R.color.toolbarTextSecondary)), SPAN_EXCLUSIVE_EXCLUSIVE)
            // Balance and bonus get separate spans: the balance in the secondary toolbar color,
            // the bonus in bonusOrange.
            sb.append(" + $bonusCredits ${Applic.context.getString(R.string.bonus)}", ForegroundColorSpan(getColor(context, R.color.bonusOrange)), SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        else -> {
            sb.append(Applic.context.getString(R.string.toolbarVenueCredits, balanceCredits.toString()), ForegroundColorSpan(getColor(context, R.color.toolbarTextSecondary)), SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return sb
}

fun getDecoratedText(context: Context, text: StringDesc, colorAttr: Int): SpannableStringBuilder {
    val sb = SpannableStringBuilder()
    // Segments marked as color get the colorAttr value, passed to getColor as a color resource id;
    // all other segments get toolbarTextSecondary.
    val dynamicString = DynamicString.markSeparatedString(text.toString(context))
    dynamicString.forEach {
        if (it.type == DynamicStringType.color) {
            sb.append(it.value, ForegroundColorSpan(getColor(context, colorAttr)), SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            sb.append(it.value, ForegroundColorSpan(getColor(context, R.color.toolbarTextSecondary)), SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return sb
}

@JvmOverloads
fun DialogFragment.showAllowingLoss(manager: FragmentManager, tag: String? = null) {
    // commitAllowingStateLoss lets the dialog be added even after the host has saved its state, in
    // which case the add may not survive a restore.
    manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
}

fun showButtonDialog(context: Context, dialogConstructor: DialogConstructorInterface) {
    // The builder uses the constructor's own context, but the dialog style is resolved through the
    // cached theme lookup with the context passed in.
    val dialog =
        AlertDialog.Builder(
            dialogConstructor.context,
            fetchResourceIdFromAttribute(context, R.attr.themeDialogStyle)
        )
    dialog.setTitle(dialogConstructor.title)
    dialog.setMessage(dialogConstructor.message)
    dialog.setCancelable(dialogConstructor.isCancelable)
    dialog.setPositiveButton(dialogConstructor.positiveButtonText, dialogConstructor.positiveOnClick)
    // The dialog is built and shown only after both buttons are set on the same builder.
    dialog.setNegativeButton(dialogConstructor.negativeButtonText, dialogConstructor.negativeOnClick).create().show()
}

@JvmOverloads
fun maskText(stringToBeMasked: String, startIndex: Int, mask: String = "••••••"): String {
    // The first startIndex characters are kept; a shorter text is returned unmasked.
    // For example, "12345678" with startIndex 4 becomes "1234••••••".
    return if (startIndex <= stringToBeMasked.length) {
        // A negative startIndex passes the length check and makes substring throw.
        String.format("%s%s", stringToBeMasked.substring(0, startIndex), mask)
    } else {
        stringToBeMasked
    }
}

/**
 * Only a count of exactly 1 takes the singular string; 0 and negative counts take the plural, and
 * the count is passed as a format argument.
 */
fun getStringPlural(count: Int, @StringRes singleId: Int, @StringRes pluralId: Int): String =
    Applic.context.getString(if (count == 1) singleId else pluralId, count)

/**
 * A null fragment list counts as no alert showing.
 */
fun isShowingAlert(fragments: List<Fragment>?) =  fragments?.any { it is AlertDialogFragment } ?: false

/**
 * Pops everything above the graph's start destination and keeps the start destination itself; the
 * Boolean tells whether anything was popped.
 */
fun goToStart(navController: NavController) =
    navController.popBackStack(navController.graph.startDestinationId, false)

/**
 * Credits from the wallet balance, converted by the device, plus the location's bonus credits for
 * that device.
 */
fun getAvailableCredits(deviceJson: DeviceJson, wallet: Wallet, locationJson: LocationJson) =
    deviceJson.convertPenniesToCredits(wallet.balance) +
            locationJson.getBonusCredits(deviceJson)

/**
 * Turns a zero-based position into a one-based rank padded to two digits: 0 gives "01", 9 gives
 * "10" and 99 gives "100".
 */
fun getRankText(position: Int): String = String.format("%02d", position + 1)

fun isNightModeActive(res: Resources): Boolean {
    // Masks uiMode down to its night bits, so other mode flags do not affect the comparison.
    return res.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

fun resizeForThumbnail(iv: ImageView, width: Int) {
    // For example, width 100 gives 145 px; assigning layoutParams again requests a new layout.
    val params = iv.layoutParams as ViewGroup.LayoutParams
    // Widen to the thumbnail aspect ratio
    params.width = (width * 1.45).toInt()
    iv.layoutParams = params
}

/**
 * Accepts a local part and domain of letters, digits and a few symbols, with a final label of 2 to
 * 6 letters, in any case.
 */
private val VALID_EMAIL_ADDRESS_REGEX =
    Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)

fun isValidEmail(email: String): Boolean = VALID_EMAIL_ADDRESS_REGEX.matcher(email).find()
