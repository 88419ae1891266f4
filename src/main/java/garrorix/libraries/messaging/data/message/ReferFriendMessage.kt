/*
 * A "referFriendPage" page holding a title, headline, message text, one dialog button and a
 * program id; Gson fills webAssets from the JSON key "assets", and the list may be null.
 */
package garrorix.libraries.messaging.data.message

import garrorix.libraries.messaging.data.DialogButton
import garrorix.libraries.messaging.data.DisplayMessagePage
import garrorix.libraries.messaging.data.WebAsset
import com.google.gson.annotations.SerializedName

data class ReferFriendMessage(
        val title: String,
        val headline: String,
        @SerializedName("assets")
        val webAssets: List<WebAsset>?,
        val message: String,
        val button: DialogButton,
        val programId: Int
) : DisplayMessagePage(pageType = "referFriendPage")
