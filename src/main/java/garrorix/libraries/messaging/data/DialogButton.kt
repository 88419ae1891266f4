/*
 * A button described by JSON: Gson reads its label from "text" or "buttonText", and getStyleRes
 * maps its style string to a style resource.
 */
package garrorix.libraries.messaging.data

import garrorix.libraries.base.R
import garrorix.libraries.repositories.data.NavData
import com.google.gson.annotations.SerializedName

data class DialogButton(
        @SerializedName(value = "text", alternate = ["buttonText"])
        val text: String,
        val action: NavData.Action,
        val style: String
) {
    companion object {
        /**
         * Any style other than "colored" or "borderless" throws IllegalArgumentException.
         */
        fun getStyleRes(style: String) = when (style) {
            "colored" -> R.style.amiDialogButton
            "borderless" -> R.style.amiDialogButton_Colorless
            else -> throw IllegalArgumentException("unsupported button style $style")
        }
    }
}
