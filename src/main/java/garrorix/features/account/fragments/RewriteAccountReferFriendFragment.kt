/*
 * Shows a refer-a-friend screen built from the message that MessagingUtil holds and turns a
 * referral code from the server into a shareable short link. The code request starts in onCreate,
 * and its callback chains generateUri, then generateFirebaseDynamicLink, then updateShareButton.
 * Those steps fill the shared fields code and shortUri, which the share click later reads.
 * onCreate must set data before onCreateView reads it for the headline, image, message and button
 * text.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.databinding.FragmentRewriteAccountReferFriendBinding
import garrorix.libraries.analytics.BarLinkEventUtil
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.svg.GlideApp
import garrorix.libraries.base.util.svg.SvgSoftwareLayerSetter
import garrorix.libraries.messaging.data.message.ReferFriendMessage
import garrorix.libraries.messaging.network.ReferFriendCodeCall
import garrorix.libraries.messaging.util.MessagingUtil
import garrorix.libraries.network_bridge.client.MobileServerApiClient
import garrorix.libraries.ui_components.fragments.AblFragment

import android.content.Intent
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

class RewriteAccountReferFriendFragment : AblFragment() {

    //region INSTANCE VARIABLES
    lateinit var binding: FragmentRewriteAccountReferFriendBinding
    /**
     * Assigned in onCreate and read by the view setup, the URI builder and the share handler.
     */
    lateinit var data: ReferFriendMessage

    /**
     * Stays empty until the server callback delivers a code, so events sent earlier carry an empty
     * code.
     */
    private var code: String = ""
    /**
     * Holds the last result of shortening; Uri.EMPTY both before that completes and after it
     * fails.
     */
    private var shortUri: Uri = Uri.EMPTY
    //endregion

    //region LIFECYCLE METHODS
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if MessagingUtil has no refer-friend message, so the screen cannot open
        // without one.
        data = MessagingUtil.getReferFriendMessage()!!
        displayActionBar(data.title)

        //region Request for refer code
        MobileServerApiClient.sendRequest(ReferFriendCodeCall(data.programId, { code ->
            if (context != null) {
                Log.e("ReferFriendFragment", "code retrieved: $code")
                // Runs only while the fragment still has a context, so a reply arriving after
                // detach is ignored.
                this.code = code
                BarLinkEventUtil.sendReferFriendTappedEvent(
                    Applic.getContext(),
                    data.programId,
                    code
                )
                // Starts the asynchronous link chain that ends in updateShareButton.
                this.generateFirebaseDynamicLink(this.generateUri(code))
            }
        }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRewriteAccountReferFriendBinding.inflate(inflater)
        mRootView = binding.root

        //region Initialise UI
        binding.tvHeadline.text = data.headline
        // Only the first SVG asset is used. A null URL from getSvgUrl leaves Glide with no model,
        // so the error drawable is shown.
        loadImage(binding.ivImage)
        binding.tvMessage.text = data.message

        binding.btnShare.text = data.button.text
        binding.btnShare.setOnClickListener { onShareButtonClicked() }
        //endregion

        return mRootView
    }

    private fun loadImage(imageView: ImageView) {
        GlideApp.with(requireContext())
            .`as`(PictureDrawable::class.java)
            .error(R.drawable.ic_receipt_error)
            .transition(DrawableTransitionOptions.withCrossFade())
            .fitCenter()
            .listener(SvgSoftwareLayerSetter())
            .load(getSvgUrl(data)?.let { Uri.parse(it) })
            .into(imageView)
    }

    private fun getSvgUrl(data: ReferFriendMessage): String? {
        data.webAssets?.let {
            // Matches the type case-insensitively; yields null when webAssets is null or no asset
            // is an SVG.
            return it.firstOrNull { it.type.equals("svg", ignoreCase = true) }?.assetURL
        } ?: return null
    }
    //endregion

    //region PRIVATE METHODS
    private fun generateUri(code:String) : Uri {
        val builder = Uri.Builder()
            .scheme("https")
            .authority("www.jukebox-app.example")
            .appendPath("jukebox-app")
            .appendQueryParameter("destination", "referFriend")
            .appendQueryParameter("destinationType", "feature")
            .appendQueryParameter("referFriendCode", code)

        builder.appendQueryParameter("programId", data.programId.toString())
            .appendQueryParameter("source", "Account Menu")

        return builder.build()
    }

    // Builds the long dynamic link, then asks Firebase to shorten it for sharing
    private fun generateFirebaseDynamicLink(uri: Uri) {
        val dynamicLinkBuilder = FirebaseDynamicLinks
            .getInstance()
            .createDynamicLink()
            .setLink(uri)

        // The domain prefix comes from a string resource, with the scheme added here.
        val prefixUri = String.format("https://%s", getString(R.string.firebaseDynamicLinkURL))
        // Only the uri of this long link is used, as input to the shortening request below.
        val dynamicLink =  dynamicLinkBuilder
            .setDomainUriPrefix(prefixUri)
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder("com.example.jukebox.android").build())
            .setIosParameters(DynamicLink.IosParameters.Builder("com.example.jukebox.ios").setAppStoreId("YOUR_APP_STORE_ID").build())
            .buildDynamicLink()

        // The long link is shortened in a second request; the share button is updated when that
        // task completes, with an empty link if it fails.
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(dynamicLink.uri)
            .buildShortDynamicLink()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A successful task with no result is treated like a failure and passes
                    // Uri.EMPTY.
                    updateShareButton(task.result?.shortLink ?: Uri.EMPTY)
                } else {
                    updateShareButton(Uri.EMPTY)
                }
            }
    }

    private fun updateShareButton(uri: Uri){
        this.shortUri = uri

        // An empty link disables sharing and shows the activity's generic error, if an activity is
        // attached.
        if (uri == Uri.EMPTY) {
            binding.btnShare.isEnabled = false
            baseActivity?.showUnknownError()
        } else {
            this.binding.btnShare.isEnabled = true
        }
    }

    private fun onShareButtonClicked() {
        // Sends the analytics event with whatever code has arrived so far.
        BarLinkEventUtil.sendReferFriendSharedEvent(Applic.getContext(), data.programId, code)

        val sendIntent = Intent()
        sendIntent.run {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, "Jukebox Music")
            // The shared text is the short link, or the string form of Uri.EMPTY if none was
            // stored.
            putExtra(Intent.EXTRA_TEXT, this@RewriteAccountReferFriendFragment.shortUri.toString())
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, "Choose one:")
        startActivity(shareIntent)
    }
    //endregion
}
