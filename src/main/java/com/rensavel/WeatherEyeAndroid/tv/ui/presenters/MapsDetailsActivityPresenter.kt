/*
 * Drives a radar map screen. It fetches radar frames through NetworkUtils and keeps them in
 * mRadarData. It steps an index through the frame list, either on a one-second Handler loop or on
 * user request, and sends each chosen frame to the view as a tile provider with its times and
 * seekbar position. Three Runnables share one Handler: one hides the controls, one advances the
 * animation and one refetches data at the configured refresh rate. initializeMapScreenTimers must
 * run before any start, stop or restart call, because those calls dereference the Runnables with
 * !!.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.os.Handler

import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.RadarData
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.MapsDetailsActivityContract
import com.rensavel.WeatherEyeAndroid.tv.utils.convertEpochTimetoLocalTime
import com.rensavel.WeatherEyeAndroid.tv.utils.convertEpochTimetoLocalTimeFormat
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.RadarMapDataListener

import java.net.MalformedURLException
import java.net.URL

class MapsDetailsActivityPresenter(val view: MapsDetailsActivityContract.View) : MapsDetailsActivityContract.Presenter {

    private var mRadarData: RadarData? = null
    private var mHideControlsFrameTimer: Runnable? = null
    private var mRadarDataAnimationTimer: Runnable? = null
    private var mRadarDataRefreshTimer: Runnable? = null
    /**
     * The no-argument Handler posts to the Looper of the thread that builds the presenter, so all
     * three timers run on that thread.
     */
    private var mHandler = Handler()
    private val mTimeIntervalRadarAnimation: Long = 1000 //1 second
    /**
     * Index into the frame list. It counts down from 5 to 0 while mSeekBarProgress counts up, and
     * it can go one step beyond either end before it wraps.
     */
    private var mRadarDataCounter: Int = 5
    private val RADAR_DATA_COUNTER_MAX_VALUE: Int = 5
    private var RADAR_DATA_COUNTER_MIN_VALUE: Int = 0
    private var mSeekBarProgress: Int = 0
    private val SEEKBAR_MAX_VALUE: Int = 5
    private var SEEKBAR_MIN_VALUE: Int = 0

    override fun initializeMapScreenTimers() {
        mHideControlsFrameTimer = Runnable {
            view.handleControlsFrameVisibilityWithAnimation(false)
            view.handleControlsHideButtonVisibility(false)
            view.setMapOverlayVisibility(false)
        }
        mRadarDataRefreshTimer = Runnable {
            getLatestRadarMapData()
            startRadarDataRefreshTimer()
        }
        // Reposts itself only while frames exist. Trace from counter 5 and progress 0: ticks show
        // frames 4, 3, 2, 1 and 0 with progress 1 to 5. The next tick moves to counter -1 and
        // progress 6 and sends nothing, and the tick after that resets to counter 5 and progress 0
        // and shows frame 5.
        mRadarDataAnimationTimer = Runnable {
            if (mRadarData?.latest != null) {
                val mRadarDataSize: Int? = mRadarData?.latest?.size
                if (mRadarDataCounter > RADAR_DATA_COUNTER_MIN_VALUE - 1) {
                    mRadarDataCounter--
                    mSeekBarProgress++
                    if (mRadarDataCounter > RADAR_DATA_COUNTER_MIN_VALUE - 1) {
                        getTileProviderAndTimeStampAndSendToView()
                    }
                } else {
                    mRadarDataCounter = RADAR_DATA_COUNTER_MAX_VALUE
                    mSeekBarProgress = SEEKBAR_MIN_VALUE
                    getTileProviderAndTimeStampAndSendToView()
                }
                startRadarDataAnimationTimer()
            }
        }
    }

    /**
     * With isPrevious the counter rises instead: from 5 it goes to 6 and sends nothing, and the
     * next press wraps it to 0 with progress 5. Otherwise it takes one animation step without
     * posting the timer. Neither branch stops or restarts the running animation.
     */
    override fun showNextRadarData(isPrevious: Boolean) {
        if (isPrevious){

            if (mRadarDataCounter < RADAR_DATA_COUNTER_MAX_VALUE + 1){
                mRadarDataCounter++
                mSeekBarProgress--
                if (mRadarDataCounter < RADAR_DATA_COUNTER_MAX_VALUE + 1) {
                    getTileProviderAndTimeStampAndSendToView()
                }
            }else{
                mRadarDataCounter = RADAR_DATA_COUNTER_MIN_VALUE
                mSeekBarProgress = SEEKBAR_MAX_VALUE
                getTileProviderAndTimeStampAndSendToView()
            }

        }else{

            if (mRadarData?.latest != null) {
                val mRadarDataSize: Int? = mRadarData?.latest?.size
                if (mRadarDataCounter > RADAR_DATA_COUNTER_MIN_VALUE - 1) {
                    mRadarDataCounter--
                    mSeekBarProgress++
                    if (mRadarDataCounter > RADAR_DATA_COUNTER_MIN_VALUE - 1) {
                        getTileProviderAndTimeStampAndSendToView()
                    }
                } else {
                    mRadarDataCounter = RADAR_DATA_COUNTER_MAX_VALUE
                    mSeekBarProgress = SEEKBAR_MIN_VALUE
                    getTileProviderAndTimeStampAndSendToView()
                }
            }
        }

    }

    private fun getTileProviderAndTimeStampAndSendToView() {
        // No frame is sent while the counter is past either end or the list has no frame there.
        val frame = mRadarData?.latest?.getOrNull(mRadarDataCounter) ?: return
        // Each "{quadkey}", in any letter case, becomes three %d slots that createTileProvider
        // later fills with zoom, x and y.
        val tileUrl: String? = frame.url?.replace("{quadkey}", "%d/%d/%d", true)
        val displayTime: String = frame.epoch?.let { convertEpochTimetoLocalTime(it, LocalPreferences.getUserCurrentLocation()) } ?: ""
        // The start and end labels come from the first and last frames, and a missing epoch gives
        // an empty string.
        val startTime: String = mRadarData?.latest?.get(0)?.epoch?.let { convertEpochTimetoLocalTimeFormat(it, LocalPreferences.getUserCurrentLocation()) } ?: ""
        val endTime: String = mRadarData?.latest?.last()?.epoch?.let { convertEpochTimetoLocalTimeFormat(it, LocalPreferences.getUserCurrentLocation()) } ?: ""
        val tileProvider = createTileProvider(NetworkUtils.getRensavelMapsBaseURL() + tileUrl)
        // The end time is passed before the start time in this call.
        view.onRadarMapData(tileProvider, displayTime, endTime, startTime, mSeekBarProgress)

    }

    override fun startControlsFrameTimer() {
        mHandler.postDelayed(mHideControlsFrameTimer!!, LocalPreferences.getPlayerControlTimeOut())
    }

    override fun startRadarDataAnimationTimer() {
        mHandler.postDelayed(mRadarDataAnimationTimer!!, mTimeIntervalRadarAnimation)
    }

    override fun startRadarDataRefreshTimer() {
        // The preference is multiplied by 1000, so it is read as seconds: a value of 300 gives a
        // delay of 300000 ms.
        mHandler.postDelayed(mRadarDataRefreshTimer!!, LocalPreferences.getDataRefreshRate() * 1000)
    }

    override fun stopRadarDataAnimationTimer() {
        mHandler.removeCallbacks(mRadarDataAnimationTimer!!)
    }

    /**
     * Removing before posting leaves at most one pending run of this Runnable from this path,
     * while startRadarDataAnimationTimer adds another run each time it is called.
     */
    override fun restartRadarDataAnimationTimer() {
        mHandler.removeCallbacks(mRadarDataAnimationTimer!!)
        mHandler.postDelayed(mRadarDataAnimationTimer!!, mTimeIntervalRadarAnimation)
    }

    override fun stopControlsFrameTimer() {
        mHandler.removeCallbacks(mHideControlsFrameTimer!!)
    }

    override fun stopRadarDataRefreshTimer() {
        mHandler.removeCallbacks(mRadarDataRefreshTimer!!)
    }

    override fun restartControlsFrameTimer() {
        stopControlsFrameTimer()
        startControlsFrameTimer()
    }

    override fun restartRadarDataRefreshTimer() {
        mHandler.removeCallbacks(mRadarDataRefreshTimer!!)
        mHandler.postDelayed(mRadarDataRefreshTimer!!, LocalPreferences.getDataRefreshRate() * 1000)
    }

    /**
     * On success the new data replaces the old, the frame at the current counter is sent at once
     * and the refresh is rescheduled. On failure only view.onError is called, and no refresh is
     * posted from here.
     */
    override fun getLatestRadarMapData() {
        NetworkUtils.getLatestRadarData(object : RadarMapDataListener {
            override fun onRadarMapData(radarData: RadarData) {
                mRadarData = radarData
                getTileProviderAndTimeStampAndSendToView()
                // Restarting keeps one pending refresh, though the refresh timer also posted one.
                restartRadarDataRefreshTimer()
            }

            override fun onError(t: Throwable) {
                view.onError()
            }
        })
    }

    private fun createTileProvider(rensavelUrl: String): TileProvider {
        // Tiles are 256 by 256 pixels, and the Maps library calls getTileUrl for each tile it
        // needs.
        return object : UrlTileProvider(256, 256) {

            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL {
                // Example: the segment "%d/%d/%d" with zoom 8, x 10 and y 20 becomes "8/10/20".
                val tileUrl = String.format(rensavelUrl, zoom, x, y)
                var url: URL? = null
                try {
                    url = URL(tileUrl)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
                return url!!
            }
        }
    }

}
