package garrorix.features

import android.app.Activity
import android.content.ContentProvider
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.viewModels.LocationViewModel
import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.features.guest_account.viewmodels.CreateAccountViewModel
import garrorix.features.guest_account.viewmodels.SignInViewModel
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.util.setNavData
import garrorix.libraries.ui_components.viewmodels.UserViewModel
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the modular (view-based, Hilt) screens show under Robolectric: their activities started by the manifest's intent
 * actions, their views found by id, and the button dialogs they show. Volley delivers on the main looper, so waiting
 * runs it with short real pauses for the request threads.
 */
object ModularScreen {
    /** Starts [T] as Android does for [action] (the manifest's intent filter resolves it), created and resumed. */
    inline fun <reified T : Activity> start(action: String, configure: Intent.() -> Unit = {}): T {
        val app = RuntimeEnvironment.getApplication()
        startProcess()
        val intent = Intent(action).setPackage(app.packageName).apply(configure)
        assertEquals(T::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle(300) }
    }

    private var processStarted = false

    /** The manifest's content providers, which Android creates as the process starts (Robolectric does not). */
    fun startProcess() {
        if (processStarted) return
        processStarted = true
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /** A new player, signed up on the guest account screen (opened by its intent action) as its "create account" does. */
    fun signUp(email: String, password: String): StateFlow<UserJson> = signedIn("the sign-up") { guest ->
        ViewModelProvider(guest)[CreateAccountViewModel::class.java].registerUser(guest, email, password)
    }

    /** The player, signed in by email on the guest account screen (opened by its intent action) as its "sign in" does. */
    fun signIn(email: String, password: String): StateFlow<UserJson> = signedIn("the sign-in") { guest ->
        ViewModelProvider(guest)[SignInViewModel::class.java].login(guest, email, password, TabType.ACCOUNT_TAB)
    }

    private fun signedIn(what: String, sendBy: (GuestAccountActivity) -> Unit): StateFlow<UserJson> {
        val guest = start<GuestAccountActivity>("com.bradanix.garrorix.guest_account.OPEN")
        sendBy(guest)
        val user = ViewModelProvider(guest)[UserViewModel::class.java].user
        waitFor({ what }) { user.value.takeIf { it.isAuthenticated } }
        return user
    }

    /** The checked-in screen, opened by its intent action for the venue [locationId], once checked in there. */
    fun checkIn(locationId: Int): CheckedInActivity {
        val activity = start<CheckedInActivity>("com.bradanix.garrorix.checked_in.OPEN") {
            setNavData(NavData(NavData.Action.GoToLocation, Bundle().apply { putInt("locationId", locationId) }))
        }
        val location = ViewModelProvider(activity)[LocationViewModel::class.java].currentLocation
        waitFor({ "the check-in" }) { location.value.takeIf { it.id == locationId } }
        return activity
    }

    fun View.descendants(): Sequence<View> = sequence {
        yield(this@descendants)
        if (this@descendants is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).descendants())
    }

    /** The shown view of this id in the activity's window or its dialogs' windows. */
    fun <V : View> Activity.shown(id: Int): V = waitFor({ "view ${resources.getResourceEntryName(id)} shown" }) { find<V>(id) }

    @Suppress("UNCHECKED_CAST")
    fun <V : View> Activity.find(id: Int): V? =
        windowRoots().flatMap { it.descendants() }.firstOrNull { it.id == id && it.isShown } as V?

    /** The activity's window and its dialogs' windows. */
    fun Activity.windowRoots(): Sequence<View> =
        sequenceOf(window.decorView) + (this as? FragmentActivity)?.supportFragmentManager.dialogs().mapNotNull { it.dialog?.window?.decorView }

    private fun FragmentManager?.dialogs(): Sequence<DialogFragment> = this?.fragments.orEmpty().asSequence()
        .flatMap { sequenceOf(it) + it.childFragmentManager.dialogs() }.filterIsInstance<DialogFragment>()

    /** Lays out the shown lists (Robolectric draws no frames) and clicks the row that shows [text], as a finger would. */
    fun Activity.clickRow(text: String) {
        val row = waitFor({ "a row \"$text\" in ${rowTexts()}" }) {
            shownLists().flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                .firstOrNull { row -> row.descendants().any { it is TextView && it.text.toString() == text } }
        }
        row.performClick()
        idle(200)
    }

    /** The texts shown in the activity's window and dialogs, lists laid out first. */
    fun Activity.shownTexts(): List<String> {
        repeat(2) { shownLists().count() }
        return windowRoots().flatMap { it.descendants() }.filter { it is TextView && it.isShown }
            .map { (it as TextView).text.toString() }.filter { it.isNotBlank() }.toList()
    }

    fun Activity.rowTexts(): List<String> = shownLists().flatMap { it.descendants() }
        .filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }.toList()

    private fun Activity.shownLists(): Sequence<RecyclerView> = windowRoots().flatMap { it.descendants() }
        .filterIsInstance<RecyclerView>().filter { it.isShown }
        .onEach { it.layOut() }

    /** Measures and lays out the list as a frame would (Robolectric draws no frames here). */
    fun RecyclerView.layOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    /** Every fragment of the activity that is added, nested ones too. */
    fun FragmentActivity.fragments(): Sequence<Fragment> {
        fun FragmentManager.all(): Sequence<Fragment> = fragments.asSequence().flatMap { sequenceOf(it) + it.childFragmentManager.all() }
        return supportFragmentManager.all()
    }

    /** The texts of the button dialogs (AlertDialogFragment, tag "buttonDialog") now shown. */
    fun FragmentActivity.buttonDialogTexts(): List<String> = buttonDialogs()
        .flatMap { listOfNotNull(it.arguments?.getString("title"), it.arguments?.getString("message")) }
        .filter { it.isNotBlank() }.toList()

    private fun FragmentActivity.buttonDialogs() = supportFragmentManager.dialogs()
        .filter { it.tag == "buttonDialog" && it.dialog?.isShowing == true }

    /** Clicks the positive button of the shown button dialog (android.R.id.button1), once one shows. */
    fun FragmentActivity.confirmDialog() {
        (waitFor({ "a button dialog" }) { buttonDialogs().lastOrNull() }.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(200)
    }

    /** Runs the main looper (Volley delivers there) for a while, with short real sleeps for the request threads. */
    fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    fun <T> waitFor(what: () -> String, timeoutMillis: Long = 15_000, check: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for ${what()}")
    }

    /** Clicks the shown view that shows [text] (a tab, a menu item, a button), or its nearest clickable parent. */
    fun Activity.clickText(text: String) {
        val view = waitFor({ "\"$text\" shown in ${shownTexts()}" }) {
            windowRoots().flatMap { it.descendants() }.firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
        }
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
        idle(200)
    }

    /** The row of a shown list that shows [text], lists laid out first. */
    fun Activity.row(text: String): View = waitFor({ "a row \"$text\" in ${rowTexts()}" }) {
        shownLists().flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .firstOrNull { row -> row.descendants().any { it is TextView && it.text.toString() == text } }
    }

    /** The stand-in's record of the player whose email is [email] (StubBackend.admin("state")). */
    fun standInPlayer(email: String): org.json.JSONObject = org.json.JSONObject(com.bradanix.garrorix.StubBackend.admin("state"))
        .getJSONObject("players").let { players -> players.keys().asSequence().map { players.getJSONObject(it) }.first { it.optString("email") == email } }

    /** The texts that the added fragment [T] shows (the last one added), its lists laid out first. */
    inline fun <reified T : Fragment> FragmentActivity.textsOf(): List<String> {
        rowTexts()
        return fragments().filterIsInstance<T>().lastOrNull()?.view?.descendants().orEmpty()
            .filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.toList()
    }

    /** Clicks the row that shows [text] in a list of the added fragment [T] (the last one added), laid out first. */
    inline fun <reified T : Fragment> FragmentActivity.clickRowIn(text: String) {
        val row = waitFor({ "a row \"$text\" in ${textsOf<T>()}" }) {
            fragments().filterIsInstance<T>().lastOrNull()?.view?.descendants().orEmpty().filterIsInstance<RecyclerView>()
                .onEach { it.layOut() }.flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                .firstOrNull { row -> row.descendants().any { it is TextView && it.text.toString() == text } }
        }
        row.performClick()
        idle(200)
    }
}
