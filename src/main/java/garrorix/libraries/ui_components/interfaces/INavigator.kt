/*
 * Declares one navigate operation that takes an Activity and a NavData describing the target.
 */
package garrorix.libraries.ui_components.interfaces

import garrorix.libraries.base.data.NavData

import android.app.Activity

interface INavigator {
    fun navigate(context: Activity, navData: NavData)
}
