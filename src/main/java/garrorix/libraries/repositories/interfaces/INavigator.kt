/*
 * Single-method contract that navigates from an Activity using a NavData description.
 */
package garrorix.libraries.repositories.interfaces

import garrorix.libraries.repositories.data.NavData

import android.app.Activity

interface INavigator {
    fun navigate(
        context: Activity,
        navData: NavData
    )
}
