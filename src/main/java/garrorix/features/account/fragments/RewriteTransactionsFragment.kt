/*
 * Shows a paged list of the user's transactions, with a header that gives the checked-in location
 * and its available credits. refreshData or the adapter's load-more callback sets mPage and calls
 * fetchNextPage, which dispatches a request. The reply comes back through onReceivedBundle and is
 * routed by request code to onGetTransactionsComplete, which appends rows and sets the loading
 * view's state. Picking a song may first fetch its details, with mSong holding the picked song
 * until that reply arrives, and then opens a play bottom sheet.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.adapters.RewriteTransactionAdapter
import garrorix.features.account.components.TransactionsHeaderTextView
import garrorix.features.account.databinding.FragmentTransactionsBinding
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.json.DeviceJson
import garrorix.libraries.base.data.json.LocationJson
import garrorix.libraries.base.data.json.MediaJson
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.base.data.json.TransactionsJson
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.BaseUtil
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.service.VolleyIntentService
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetPlayDialogFragment
import garrorix.libraries.ui_components.util.BaseNavigator
import garrorix.libraries.ui_components.util.UIUtil

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RewriteTransactionsFragment : AblFragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: FragmentTransactionsBinding
    private lateinit var headerTextView: TransactionsHeaderTextView
    private lateinit var mAdapter: RewriteTransactionAdapter

    private lateinit var mSong: SongJson

    override fun onReceivedBundle(bundle: Bundle) {
        // Each reply is matched on its "requestCode" extra, and any code not listed here is left
        // to the base class.
        if (bundle.getSerializable("requestCode") == RequestCode.GET_TRANSACTIONS) {
            onGetTransactionsComplete(bundle)
        } else if (bundle.getSerializable("requestCode") == RequestCode.GET_SONG) {
            onGetSongComplete(bundle)
        } else if (bundle.getSerializable("requestCode") == RequestCode.PURCHASE) {
            // After a purchase, the header and the list are reloaded 200 ms later rather than at
            // once.
            Handler().postDelayed({ refreshView() }, 200L)
        } else {
            super.onReceivedBundle(bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built here so it already exists when onCreateView attaches it to the
        // list.
        mAdapter = newAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTransactionsBinding.inflate(inflater)
        mRootView = binding.root;

        headerTextView = TransactionsHeaderTextView(context)
        headerTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        // The header is added before the adapter is attached, so it sits above the transaction
        // rows.
        binding.lvTransactions.addHeaderView(headerTextView)
        binding.clvTransactions.setContentView(binding.lvTransactions)
        binding.lvTransactions.adapter = mAdapter

        // Each new view starts again from the first page.
        refreshData()

        return binding.root
    }

    override fun onRefresh() {
        refreshView()
    }

    override fun refreshData() {
        // Resetting to page 1 makes fetchNextPage hide the content while loading, and makes the
        // completion handler clear the old rows.
        mPage = 1
        fetchNextPage()
    }

    fun fetchNextPage() {
        // The first page replaces the whole list, so the content is hidden. Later pages keep the
        // loaded rows on screen and show only LOADING.
        if(mPage == 1){
            updateLoadingState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT)
        }else{
            updateLoadingState(CustomLoadingView.LoadingViewState.LOADING)
        }

        // The result is not returned here. It arrives later in onReceivedBundle under
        // GET_TRANSACTIONS.
        RequestDispatcher.getTransactions(context, SharedPrefManager.getCheckedInDevice(), null, mPage, mResultsPerPage)
    }

    private fun onGetTransactionsComplete(bundle: Bundle) {
        if  (baseActivity?.onCallComplete(bundle, true, true) === VolleyIntentService.ResultCode.SUCCESS) {
            (baseActivity!!.getResponse(bundle).result as? TransactionsJson)?.also {
                // A page-1 result replaces any earlier rows instead of being appended to them.
                if (mPage == 1) {
                    clearData()
                }
                // An empty page shows INFO only when nothing has been loaded at all, for example a
                // first page with zero transactions. An empty later page keeps the existing rows
                // in the DEFAULT state.
                if (it.transactions.size > 0) {
                    updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT)
                    mAdapter.addItems(it.transactions)
                } else {
                    if(mAdapter.count == 0){
                        updateLoadingState(CustomLoadingView.LoadingViewState.INFO)
                    } else {
                        updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT)
                    }
                }
            }
        } else {
            // A failed request shows RETRY only on an empty list. Otherwise the rows already
            // loaded are shown again.
            if(mAdapter.count == 0){
                updateLoadingState(CustomLoadingView.LoadingViewState.RETRY)
            }else{
                updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT)
            }
        }
    }


    private fun clearData() {
        // Rows are removed from the old adapter, and a fresh instance from newAdapter is then
        // attached in its place.
        if(binding.lvTransactions.adapter != null){
            mPage = 1
            mAdapter.removeAllItems()
            mAdapter = newAdapter
            binding.lvTransactions.adapter = mAdapter
        }
    }

    /**
     * Each read of this property builds a new adapter. Its listeners act on this fragment:
     * onLoadMore stores the page the adapter asks for and fetches it.
     */
    private val newAdapter: RewriteTransactionAdapter
        get() {
            return RewriteTransactionAdapter(mResultsPerPage,
                object : CustomListAdapter.CustomListAdapterListener {
                    override fun onLoadMore(page: Int, resultsPerPage: Int) {
                        mPage = page
                        fetchNextPage()
                    }

                    override fun onItemSelected(item: Any) {
                        (item as? SongJson)?.also {
                            // With a checked-in device, the song's details are fetched before the
                            // sheet opens. Without one, the sheet opens at once with the listed
                            // song.
                            if (SharedPrefManager.getCheckedInDevice() != null) {
                                getSongDetail(it)
                            } else {
                                showBottomSheet(it)
                            }
                        }
                    }

                },
                object : RewriteTransactionAdapter.RewriteTransactionAdapterListener {
                    override fun onShowTerms() {
                        UIUtil.goToWebActivity(
                            activity as Activity,
                            getString(R.string.createAccountTermsOfUse),
                            BaseUtil.getTermsOfUseUrl()
                        )
                    }
                })
        }

    override fun refreshView() {
        super.refreshView()
        displayActionBar(getString(R.string.accountTransactionHistory))

        // The action bar title is set even before the view exists, but the header and data reload
        // wait until it is initialized.
        if (!viewInitialized()) {
            return
        }

        val location: LocationJson? = SharedPrefManager.getCheckedInLocation()
        val device: DeviceJson? = SharedPrefManager.getCheckedInDevice()

        // Both a location and a device are needed for the two-line header. The first line is
        // formatted with the location name, and the second holds the available credits text.
        if (location != null && device != null) {
            headerTextView.text = String.format(
                "%s\n%s",
                String.format(
                    getString(R.string.transactionsHeaderWithLocationFirstLine),
                    location.name
                ),
                UIUtil.getAvailableCreditsText(
                    Applic.getContext(),
                    SharedPrefManager.getUser(),
                    device,
                    location
                )
            )
        } else {
            headerTextView.setText(getString(R.string.transactionsHeaderNoLocation))
        }

        refreshData()
    }

    private fun getSongDetail(song: SongJson){
        // The picked song is kept so the reply handler can fall back to it.
        mSong = song
        baseActivity!!.showProgressDialog(getString(R.string.requestGeneric))
        RequestDispatcher.getSong(context, song.id)
    }


    private fun onGetSongComplete(bundle: Bundle){
        if (baseActivity?.onCallComplete(bundle, true, true) === VolleyIntentService.ResultCode.SUCCESS) {
            (baseActivity!!.getResponse(bundle).result as? MediaJson)?.also {
                baseActivity!!.hideProgressDialog()
                // If the reply has no songs, the stored song is marked blocked and shown.
                // Otherwise the first returned song replaces it.
                showBottomSheet(if(it.songs.isNullOrEmpty()) mSong.apply { blocked = true } else it.songs[0])
            }
        }
    }

    fun showBottomSheet(song: SongJson) {
        // A favorites check for this songId is requested before the sheet is shown.
        RequestDispatcher.checkFavorites(activity, listOf(song.songId))

        val f =
            BottomSheetPlayDialogFragment.newInstance(
                BaseNavigator,
                song,
                SelectionCode.TRANSACTIONS
            )


        f.show(requireActivity().supportFragmentManager, f.tag)
    }

    private fun updateLoadingState(newState: CustomLoadingView.LoadingViewState){
        binding.clvTransactions.state = newState

        // The header is visible only in the LOADING and DEFAULT states. States such as
        // LOADING_HIDE_CONTENT, INFO and RETRY hide it.
        if(newState != CustomLoadingView.LoadingViewState.LOADING && newState != CustomLoadingView.LoadingViewState.DEFAULT){
            headerTextView.visibility = View.GONE
        }else{
            headerTextView.visibility = View.VISIBLE
        }

    }
}
