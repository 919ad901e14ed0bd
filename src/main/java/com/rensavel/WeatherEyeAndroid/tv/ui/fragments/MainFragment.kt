/*
 * Builds the leanback browse screen. Headers from the presenter become PageRows, and a factory
 * registered for PageRow makes each page's fragment when its header is selected. Timer and header
 * decisions sit in MainFragmentPresenter; this fragment forwards header clicks and selections to
 * it and carries out its answers through the contract methods. EventBus events from assistant
 * commands, the nav bar and other screens arrive only between onStart and onStop and become
 * presenter calls. onResume compares the stored location code with the saved one and reloads
 * everything when they differ.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.AutoCloseMenuTimerRestartEvent
import com.rensavel.WeatherEyeAndroid.tv.events.GoogleAssistantCommandsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.MenuTransitionEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonType
import com.rensavel.WeatherEyeAndroid.tv.events.SearchButtonVisibilityChangeEvent
import com.rensavel.WeatherEyeAndroid.tv.events.WeatherCategoryType
import com.rensavel.WeatherEyeAndroid.tv.events.WeatherCategoryTypeSelectEvent
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.BaseSearchActivity
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.ExitConfirmActivity
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MainActivity
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.MainFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.CustomHeaderPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.MainFragmentPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.FEATURE_LIVE
import com.rensavel.WeatherEyeAndroid.tv.utils.FEATURE_MAPS
import com.rensavel.WeatherEyeAndroid.tv.utils.FEATURE_PHOTOS
import com.rensavel.WeatherEyeAndroid.tv.utils.FEATURE_VIDEOS
import com.rensavel.WeatherEyeAndroid.tv.utils.FEATURE_WEATHER
import com.rensavel.WeatherEyeAndroid.tv.utils.SUBTYPE_FORTEEN_DAYS
import com.rensavel.WeatherEyeAndroid.tv.utils.SUBTYPE_HOURLY
import com.rensavel.WeatherEyeAndroid.tv.utils.SUBTYPE_THIRTYSIX_HOURS

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main browse screen of MainActivity: one header per page (PageRow); each page is the row
 * fragment of its header id, made when the header is selected.
 */
class MainFragment : BrowseSupportFragment(), MainFragmentContract.View {

    private lateinit var mPresenter: MainFragmentPresenter
    /**
     * The code seen at onCreate or at the last reload; onResume compares against it to detect a
     * change made while this screen was away.
     */
    private var locationCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = MainFragmentPresenter(this)

        headersState = HEADERS_ENABLED
        setHeaderPresenterSelector(object : PresenterSelector() {
            // One presenter instance serves every header row.
            private val headerPresenter = CustomHeaderPresenter()
            override fun getPresenter(item: Any?): Presenter = headerPresenter
        })
        // Registered for PageRow only, which is why the factory's cast to PageRow holds.
        mainFragmentRegistry.registerFragment(PageRow::class.java, PageRowFragmentFactory())
        setBrowseTransitionListener(object : BrowseTransitionListener() {
            // withHeaders is true when the header menu is opening. The cast holds because
            // onCreateHeadersSupportFragment makes a CustomHeadersSupportFragment. The auto-close
            // timer runs only while the menu is open.
            override fun onHeadersTransitionStart(withHeaders: Boolean) {
                (headersSupportFragment as? CustomHeadersSupportFragment)?.changeArrowIconImageView(withHeaders)
                EventBus.getDefault().post(MenuTransitionEvent(withHeaders))
                if (withHeaders) mPresenter.startAutoCloseMenuTimer() else mPresenter.stopAutoCloseMenuTimer()
            }
        })
        setOnSearchClickedListener {
            // The search orb opens the same location search as the add-location card, through
            // EXTRA_LOCATION_SEARCH.
            startActivity(Intent(requireContext(), BaseSearchActivity::class.java)
                .putExtra(BaseSearchActivity.EXTRA_LOCATION_SEARCH, true))
        }

        // Timers are set up before any header is loaded; locationCode is recorded last as the
        // baseline for onResume.
        mPresenter.initializeTimers()
        mPresenter.loadHeaders()
        locationCode = LocalPreferences.getUserCurrentLocation().code
    }

    override fun onCreateHeadersSupportFragment(): HeadersSupportFragment = CustomHeadersSupportFragment()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks reach the presenter only for PageRow headers, by header id.
        headersSupportFragment.setOnHeaderClickedListener { _, row ->
            (row as? PageRow)?.let { mPresenter.headerItemClicked(it.headerItem.id) }
        }
    }

    // Beside BrowseSupportFragment's own header listener, which shows the selected header's page.
    private val headerSelectedListener = object : OnChildViewHolderSelectedListener() {
        // position indexes the adapter of PageRows built by displayHeaders, so the selected
        // header's id goes to the presenter.
        override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            (adapter?.get(position) as? PageRow)?.let { mPresenter.headerItemSelected(it.headerItem.id) }
        }
    }

    override fun onStart() {
        super.onStart()
        headersSupportFragment.verticalGridView?.run {
            // Removing before adding keeps a single registration when onStart runs again after
            // onStop; if the grid view is null, nothing is attached.
            removeOnChildViewHolderSelectedListener(headerSelectedListener)
            addOnChildViewHolderSelectedListener(headerSelectedListener)
        }
        // EventBus throws when a subscriber registers twice, hence the check; onStop unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Back from the locations screen with another location: its data and pages follow it.
        val currentCode = LocalPreferences.getUserCurrentLocation().code
        // The first onResume after onCreate sees the same code and reloads nothing. Example: code
        // A is stored and another location B is saved while away. On return, weather, backend
        // config, L-shape data and headers reload, and B is stored.
        if (currentCode != locationCode) {
            locationCode = currentCode
            mPresenter.reloadWeatherData()
            mPresenter.reloadBackendConfig()
            mPresenter.reloadLShapeData()
            mPresenter.loadHeaders()
        }
    }

    override fun onStop() {
        super.onStop()
        // Events stop arriving while stopped, and the menu auto-close timer stops with them.
        EventBus.getDefault().unregister(this)
        mPresenter.stopAutoCloseMenuTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoogleAssistantCommandsEvent(event: GoogleAssistantCommandsEvent) {
        // A null or empty location keeps the current one; the location is selected before any
        // header is shown, and a feature outside the five listed does nothing.
        event.location?.takeIf { it.isNotEmpty() }?.let { mPresenter.selectLocation(it) }
        when (event.feature) {
            FEATURE_LIVE -> mPresenter.showHeader(MainFragmentPresenter.HEADER_LIVE)
            FEATURE_MAPS -> mPresenter.showHeader(MainFragmentPresenter.HEADER_MAPS)
            FEATURE_PHOTOS -> mPresenter.showHeader(MainFragmentPresenter.HEADER_PHOTOS)
            FEATURE_VIDEOS -> mPresenter.showHeader(MainFragmentPresenter.HEADER_VIDEOS)
            FEATURE_WEATHER -> {
                mPresenter.showHeader(MainFragmentPresenter.HEADER_WEATHER)
                // An unknown subtype gives null and no category event; with no view the event is
                // skipped as well.
                val category = when (event.subtype) {
                    SUBTYPE_HOURLY -> WeatherCategoryType.CATEGORY_HOURLY
                    SUBTYPE_THIRTYSIX_HOURS -> WeatherCategoryType.CATEGORY_THIRTY_SIX_HOURS
                    SUBTYPE_FORTEEN_DAYS -> WeatherCategoryType.CATEGORY_FORTEEN_DAYS
                    else -> null
                }
                // The weather page is made by the selection above, after this call returns.
                category?.let { view?.post { EventBus.getDefault().post(WeatherCategoryTypeSelectEvent(it)) } }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavBarButtonClickEvent(event: NavBarButtonClickEvent) {
        // The when is an exhaustive expression over NavBarButtonType, so a new enum value needs a
        // branch here before the code compiles; VOD and WATCHMORE both lead to the videos page.
        mPresenter.showHeader(
            when (event.navBarButtonType) {
                NavBarButtonType.NAVBARBUTTON_HOME -> MainFragmentPresenter.HEADER_HOME
                NavBarButtonType.NAVBARBUTTON_WEATHER -> MainFragmentPresenter.HEADER_WEATHER
                NavBarButtonType.NAVBARBUTTON_LIVETV -> MainFragmentPresenter.HEADER_LIVE
                NavBarButtonType.NAVBARBUTTON_VOD, NavBarButtonType.WATCHMORE_BUTTON -> MainFragmentPresenter.HEADER_VIDEOS
                NavBarButtonType.NAVBARBUTTON_PHOTOS -> MainFragmentPresenter.HEADER_PHOTOS
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAutoCloseMenuTimerRestartEvent(event: AutoCloseMenuTimerRestartEvent) {
        // Restarting pushes back the open menu's auto-close; the timer itself lives in the
        // presenter.
        mPresenter.restartAutoCloseMenuTimer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchButtonVisibilityChangeEvent(event: SearchButtonVisibilityChangeEvent) {
        // INVISIBLE rather than GONE keeps the orb's space in the title layout, so other title
        // views do not shift.
        titleView?.findViewById<View>(R.id.title_orb)?.visibility = if (event.isVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun finishScreen() {
        activity?.finish()
    }

    override fun setSelectedPosition(selectedHeaderItemIndex: Int) {
        super.setSelectedPosition(selectedHeaderItemIndex)
    }

    override fun hideInfoArea() {
        showTitle(false)
    }

    override fun focusOnMainView() {
        // Hiding the headers moves focus to the current page; when they are already hidden nothing
        // happens.
        if (isShowingHeaders) startHeadersTransition(false)
    }

    override fun launchExitConfirmActivity() {
        // Started from the activity, so the result reaches MainActivity's onActivityResult under
        // its request code, not this fragment.
        activity?.startActivityForResult(
            Intent(requireContext(), ExitConfirmActivity::class.java),
            MainActivity.ACTIVITY_EXIT_CONFIRM_REQUEST_CODE
        )
    }

    override fun displayHeaders(headers: List<HeaderItem>) {
        val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        // Setting a new adapter replaces every header; each page is made later by the factory.
        headers.forEach { rowsAdapter.add(PageRow(it)) }
        adapter = rowsAdapter
    }

    override fun setTitleViewVisibility(visible: Boolean) {
        showTitle(visible)
    }

    /**
     * The page of each header id; the exit header shows an empty page until it is clicked.
     */
    private class PageRowFragmentFactory : FragmentFactory<Fragment>() {
        /**
         * Home and live both get a LiveFragment, told apart by the header id passed in; settings
         * passes false to newInstance, and any other id gets an empty RowsSupportFragment.
         */
        override fun createFragment(row: Any): Fragment {
            return when ((row as PageRow).headerItem.id) {
                MainFragmentPresenter.HEADER_HOME -> LiveFragment(MainFragmentPresenter.HEADER_HOME)
                MainFragmentPresenter.HEADER_LIVE -> LiveFragment(MainFragmentPresenter.HEADER_LIVE)
                MainFragmentPresenter.HEADER_WEATHER -> WeatherFragment()
                MainFragmentPresenter.HEADER_VIDEOS -> VideosFragment()
                MainFragmentPresenter.HEADER_PHOTOS -> PhotosFragment.newInstance()
                MainFragmentPresenter.HEADER_MAPS -> MapsFragment.newInstance()
                MainFragmentPresenter.HEADER_SETTINGS -> SettingsFragment.newInstance(false)
                else -> RowsSupportFragment()
            }
        }
    }
}
