/*
 * Drives a Leanback playback overlay for video played through a LayerManager: the LayerManager
 * calls the PlaybackControlSurface callbacks, and the fragment turns them into button and
 * progress-row updates. Key events forwarded by the activity through onKeyEvent, and button clicks
 * from the row presenter, both end in seeks, play/pause or skips against the LayerManager's
 * PlayerControl, while changing videos is handed to the activity through
 * OnPlaybackControlCallback. The rows adapter holds the controls row first, and a fetched row of
 * related videos may follow; the number of those videos decides whether skip buttons and autoplay
 * are offered. Three Handlers run the progress refresh, long-press detection and repeated fast
 * seeking, and lastSeekTime lets rapid seeks build on each other while the player position lags
 * behind.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.PlaybackFragment;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ControlButtonPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackControlsRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager;
import com.google.android.libraries.mediaframework.layeredvideo.PlaybackControlSurface;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.VideoCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoCategoryModels;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideosListModel;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;

import java.util.ArrayList;
import java.util.List;

/**
 *  This fragment controls the video overlay playback.
 */
public class PlaybackControlFragment extends PlaybackFragment implements PlaybackControlSurface {

    /**
     * Milliseconds a seek key must stay down before repeated fast seeking begins.
     */
    private static final int LONG_PRESS_DELAY = 1000;
    private static final int REWIND_SKIP_MS = 10000;
    private static final int FAST_FORWARD_SKIP_MS = 10000;
    /**
     * Fast seeking skips 1000 ms every FAST_SEEKING_SPEED (40 ms), so one second of holding moves
     * 25 ticks, or 25 seconds of video.
     */
    private static final int FAST_SEEKING_SKIP_MS = 1000;
    private static final int FAST_SEEKING_SPEED = 40;
    private static final int PROGRESS_BAR_UPDATE_DELAY = 250;
    /**
     * These three values select which primary buttons fillActionButtons adds; FULL is the only one
     * with skip buttons, and it is set only together with autoplay.
     */
    private static final int PLAYBACK_ROW_DISPLAY_FULL = 0;
    private static final int PLAYBACK_ROW_DISPLAY_PLAY_ONLY = 1;
    private static final int PLAYBACK_ROW_DISPLAY_NO_SKIP = 2;
    private static final String VIDEO_TITLE = "";

    private LayerManager layerManager;
    /**
     * Static, so the last bound description view is shared by every instance and can be reached
     * from the static updateDescriptionTitle.
     */
    private static AbstractDetailsDescriptionPresenter.ViewHolder overlayViewHolder;

    private Handler progressAutomationHandler;
    private Runnable progressAutomationRunnable;
    private Handler longPressHandler;
    private Runnable longPressRunnable;
    private Handler fastSeekingHandler;
    private Runnable fastSeekingRunnable;

    /**
     * Position of the playing video in relatedVideos, wrapped around by nextVideo and
     * previousVideo.
     */
    private int currentVideoIndex = 0;
    private String currentVideoCategory = "";

    private PlaybackControlsRow playbackControlsRow;
    protected ArrayObjectAdapter rowsAdapter;
    protected ArrayObjectAdapter primaryActionsAdapter;
    protected ArrayObjectAdapter secondaryActionsAdapter;

    protected PlaybackControlsRow.SkipNextAction skipNextAction;
    protected PlaybackControlsRow.RewindAction rewindAction;
    protected PlaybackControlsRow.FastForwardAction fastForwardAction;
    protected PlaybackControlsRow.PlayPauseAction playPauseAction;
    protected PlaybackControlsRow.SkipPreviousAction skipPreviousAction;

    /**
     * Replaced only by addVideosRow, which also builds videoRowAdapter from the same list, so the
     * two have equal sizes whenever skipping is enabled.
     */
    protected List<VideoModel> relatedVideos = new ArrayList<>();
    private VideoCardPresenter videoPresenter;
    private ArrayObjectAdapter videoRowAdapter;
    private boolean videoRowSelected = false;

    private PlaybackControlsRowPresenter playbackControlsRowPresenter;

    /**
     * Starts as NO_SKIP so that nextVideo and previousVideo do nothing until related videos have
     * been loaded.
     */
    private int playbackDisplay = PLAYBACK_ROW_DISPLAY_NO_SKIP;
    private boolean autoPlay = false;
    /**
     * Both flags are set only by the fast-seeking runnable and cleared by stopFastSeeking; the
     * rewind flag changes how seek targets and the shown position are computed, and the forward
     * flag hides the buffering spinner.
     */
    private boolean fastForwardStatus = false;
    private boolean fastRewindStatus = false;
    /**
     * Target of the last seek in milliseconds; keeping it lets repeated seeks accumulate even when
     * the player has not yet reached the previous target. Reset to 0 when a video is prepared,
     * restarted or stopped.
     */
    private int lastSeekTime = 0;


    private OnPlaybackControlCallback onPlaybackControlCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handlers must exist before any key or playback callback can post to them.
        super.onCreate(savedInstanceState);
        progressAutomationHandler = new Handler();
        longPressHandler = new Handler();
        fastSeekingHandler = new Handler();

        setupListeners();
        // setupRowsOverlay must run before the line below, because it creates playPauseAction
        // through addPlaybackControlsRow and changeButtonStatus; calling getIndex earlier would
        // hit a null field.
        setupRowsOverlay();

        if (shouldRequestRelatedVideo()) {
            requestRelatedVideos();
        }

        setPlaybackDisplayStatus(PLAYBACK_ROW_DISPLAY_NO_SKIP, false, playPauseAction.getIndex());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The overlay starts hidden and appears only when the LayerManager calls show.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity must implement OnPlaybackControlCallback, since goToVideo and restartVideo
        // send all video changes through it; otherwise attaching fails at once with a
        // ClassCastException naming the activity.
        try {
            onPlaybackControlCallback = (OnPlaybackControlCallback) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPlaybackControlCallback");
        }
    }

    /**
     * Method that gives the video title.
     *
     * @return the video title to be displayed in the overlay.
     */
    public String getVideoTitle() {
        return VIDEO_TITLE;
    }

    /**
     * Method that gives the controller background color.
     *
     * @return color int for background.
     */
    @SuppressWarnings("deprecation")
    protected int getBackgroundColor() {
        // Used by setupRowsOverlay as the controls row background.
        return getResources().getColor(R.color.photo_player_background);
    }

    // PlaybackControlSurface implementation:

    @Override
    public void onAttach(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    @Override
    public void onPreparing() {
        // A new video rebuilds the buttons for the current related-video count and drops the old
        // seek target so the first seek is measured from the new video's position.
        setFadingEnabled(true);
        setupPlaybackDisplayStatus();
        lastSeekTime = 0;
    }

    @Override
    public void onBuffering() {
        // Refreshes the controls row and gives it the new total time, or 0 when no PlayerControl
        // exists yet.
        resetPlaybackRow();
    }

    @Override
    public void onVideoPlay() {
        startProgressAutomation();
        // While playing, the button offers PAUSE; changeButtonStatus rebuilds all primary actions
        // with that index.
        changeButtonStatus(PlaybackControlsRow.PlayPauseAction.PAUSE);
    }

    @Override
    public void onVideoPause() {
        stopProgressAutomation();
        changeButtonStatus(PlaybackControlsRow.PlayPauseAction.PLAY);
    }

    @Override
    public void onEnded() {
        stopProgressAutomation();
        // Fading is turned off so the controls stay on screen after the end.
        setFadingEnabled(false);
        setLoadingProgressBarVisibility();
        // autoPlay is true only in FULL display, so nextVideo moves on here; otherwise only a play
        // button is left, and pressing it restarts through playVideo since the player state is
        // ENDED.
        if (autoPlay) {
            nextVideo();
        }
        else {
            setPlaybackDisplayStatus(PLAYBACK_ROW_DISPLAY_PLAY_ONLY, false, PlaybackControlsRow.PlayPauseAction.PLAY);
        }
    }

    @Override
    public void show() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
            getView().requestFocus();
        }
    }

    @Override
    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {

        // All three repeating or delayed runnables are cancelled so none fires against a released
        // player.
        stopProgressAutomation();
        stopLongPressDetect();
        stopFastSeeking();

        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    public void onKeyEvent(KeyEvent event) {

        // Only ACTION_DOWN and ACTION_UP are handled; ACTION_MULTIPLE and other actions are
        // ignored.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            onKeyPressed(event);
        }
        else if (event.getAction() == KeyEvent.ACTION_UP) {
            onKeyReleased(event);
        }
    }

    private void onKeyPressed(KeyEvent event) {

        // The repeated downs of a held key keep the long-press detection that its first down
        // started.
        if (event.getRepeatCount() > 0) {
            return;
        }

        // A new press cancels any fast seeking still running from an earlier key.
        stopFastSeeking();

        switch (event.getKeyCode()) {

            // Direction keys seek only when held; a short press does no skip here, unlike the
            // media rewind and fast-forward keys, which skip 10 seconds at once and also start
            // long-press detection.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                startLongPressDetect(event.getKeyCode());
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                rewindVideo(REWIND_SKIP_MS);
                startLongPressDetect(event.getKeyCode());
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                fastForwardVideo(FAST_FORWARD_SKIP_MS);
                startLongPressDetect(event.getKeyCode());
                break;
        }
    }

    private void onKeyReleased(KeyEvent event) {

        // Releasing any key ends fast seeking, so it lasts only while the seek key is held.
        stopFastSeeking();

        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // Fading is switched off around the action and switched back on after the switch,
                // so the overlay is shown again by each handled release.
                setFadingEnabled(false);
                stopLongPressDetect();
                stopFastSeeking();
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                setFadingEnabled(false);
                nextVideo();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                setFadingEnabled(false);
                previousVideo();
                break;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                setFadingEnabled(false);
                pauseVideo();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                setFadingEnabled(false);
                playVideo();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                setFadingEnabled(false);
                playPauseVideo();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                setFadingEnabled(false);
                stopVideo();
                break;
        }

        // Runs for every released key, including ones no case handles.
        setFadingEnabled(true);
    }

    /**
     * Finds the clicked video by title in relatedVideos; with duplicate titles the last match
     * wins, and with no match currentVideoIndex keeps its old value.
     */
    private void setVideoIndex(VideoModel videoModel) {

        for (int i = 0; i < relatedVideos.size(); i++) {
            if (videoModel.getTitle().equals(relatedVideos.get(i).getTitle())) {
                currentVideoIndex = i;
            }
        }
    }

    private void setupListeners() {

        setOnItemViewClickedListener(new OnItemViewClickedListener() {

            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

                // The new video is started before the index is updated, so the index does not
                // affect which video goes to the activity.
                if (item instanceof VideoModel) {
                    goToVideo((VideoModel) item);
                    setVideoIndex((VideoModel) item);
                }
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {

            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

                // A null selection means focus left the items, for example moved to the controls
                // row, so videoRowSelected tracks whether a video card is focused.
                if (item == null) {
                    videoRowSelected = false;
                }

                if (item instanceof VideoModel) {
                    videoRowSelected = true;
                }
            }
        });
    }

    /**
     * Override this to prevent automatic request of related videos titles and thumbnails.
     * If you override this you <b>must</b> override {@link #getVideoTitle()} to set the video information
     *
     * @return false if related videos are not to be requested; true otherwise.
     */
    protected boolean shouldRequestRelatedVideo() {
        return true;
    }

    private void requestRelatedVideos() {

        // The activity's application must be a TvApplication, which provides the video service;
        // the result comes back asynchronously in videoServiceCallback.
        TvApplication application = (TvApplication) getActivity().getApplication();
        LocationModel location = LocationRepository.getLocation();
        application.getVideoService().getVideosModel(location, videoServiceCallback);
    }

    private ServiceCallback<VideoCategoryModels> videoServiceCallback = new ServiceCallback<VideoCategoryModels>() {
        @Override
        public void onResponse(VideoCategoryModels videoCategoryModels) {
            // A null or empty response leaves the overlay without a related-videos row and
            // skipping disabled.
            if (videoCategoryModels != null && videoCategoryModels.getVideoCategoryList() != null && !videoCategoryModels.getVideoCategoryList().isEmpty()) {

                for (VideosListModel videosList : videoCategoryModels.getVideoCategoryList()) {

                    if (videosList.getVideoModelList() != null && !videosList.getVideoModelList().isEmpty()) {

                        // The scan of a category stops at the first video with a null title, or at
                        // once if getVideoTitle returns null, so later videos in that category are
                        // never compared.
                        for (int i = 0; i < videosList.getVideoModelList().size() && getVideoTitle() != null && videosList.getVideoModelList().get(i).getTitle() != null; i++) {

                            // The first category holding a title equal to the overlay title,
                            // ignoring case, supplies the whole related list, its index and its
                            // name; the return stops the search at that first match.
                            if (getVideoTitle().equalsIgnoreCase(videosList.getVideoModelList().get(i).getTitle())) {

                                currentVideoIndex = i;
                                // Must be set before addVideosRow, which uses it as the header of
                                // the new row.
                                currentVideoCategory = videosList.getCategory();
                                addVideosRow(videosList.getVideoModelList());
                                return;
                            }
                        }
                    }
                    else {
                        // A category with a null or empty video list is skipped, and the search
                        // goes on with later categories.
                        continue;
                    }
                }
            }
        }

        @Override
        public void onError(ServiceError t) {
            // Service failed to connect. Do nothing, worst case this screen does not display any videos
        }
    };

    private void addVideosRow(List<VideoModel> listVideo) {

        // The old card adapter is emptied before a new one is built.
        if (videoRowAdapter != null) {
            videoRowAdapter.clear();
        }

        relatedVideos.clear();
        relatedVideos = listVideo;
        videoPresenter = new VideoCardPresenter();
        videoRowAdapter = new ArrayObjectAdapter(videoPresenter);
        for (VideoModel video : relatedVideos) {
            videoRowAdapter.add(video);
        }

        // The header id is the rows count before adding; with only the controls row present, the
        // related row gets id 1. The row is appended, so the controls row stays at position 0.
        rowsAdapter.add(new ListRow(new HeaderItem(rowsAdapter.size(), currentVideoCategory), videoRowAdapter));
        // With two or more videos this switches to FULL with autoplay; with one or none it stays
        // NO_SKIP.
        setupPlaybackDisplayStatus();
    }

    private void setupRowsOverlay() {

        playbackControlsRowPresenter = new PlaybackControlsRowPresenter(new DescriptionPresenter());

        playbackControlsRowPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {

                // Actions are matched by id rather than by object, since changeButtonStatus
                // replaces the action objects on every state change.
                if (action.getId() == playPauseAction.getId()) {

                    playPauseVideo();

                    // Advancing the MultiAction flips its icon between play and pause at once, and
                    // notifyChanged redraws that one button.
                    if (action instanceof PlaybackControlsRow.MultiAction) {
                        ((PlaybackControlsRow.MultiAction) action).nextIndex();
                        notifyChanged(action);
                    }
                }
                else if (action.getId() == fastForwardAction.getId()) {
                    fastForwardVideo(FAST_FORWARD_SKIP_MS);
                }
                else if (action.getId() == rewindAction.getId()) {
                    rewindVideo(REWIND_SKIP_MS);
                }
                else if (action.getId() == skipNextAction.getId()) {
                    nextVideo();
                }
                else if (action.getId() == skipPreviousAction.getId()) {
                    previousVideo();
                }
            }
        });

        playbackControlsRowPresenter.setBackgroundColor(getBackgroundColor());

        // The high-quality and closed-captioning buttons are added by addPlaybackControlsRow, but
        // nothing here handles clicks on them.
        playbackControlsRowPresenter.setSecondaryActionsHidden(false);

        // The selector lets one adapter hold both the controls row and ListRows of video cards,
        // each drawn by its own presenter.
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);

        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);

        addPlaybackControlsRow();

        setAdapter(rowsAdapter);
    }

    private void addPlaybackControlsRow() {

        // The row's item is the title string, which DescriptionPresenter casts to String when
        // binding.
        playbackControlsRow = new PlaybackControlsRow(getVideoTitle());
        // The first call adds the controls row; later calls from goToVideo replace position 0, so
        // the controls row always stays first.
        if (rowsAdapter.size() == 0) {
            rowsAdapter.add(playbackControlsRow);
        }
        else {
            rowsAdapter.replace(0, playbackControlsRow);
        }

        ControlButtonPresenterSelector presenterSelector = new ControlButtonPresenterSelector();
        primaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);
        secondaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);
        playbackControlsRow.setPrimaryActionsAdapter(primaryActionsAdapter);
        // Creates the actions and starts with the pause state, as if playback were running.
        changeButtonStatus(PlaybackControlsRow.PlayPauseAction.PAUSE);

        // The secondary adapter is filled but never set on the row here, so these buttons are
        // shown only if the row gets that adapter elsewhere.
        secondaryActionsAdapter.add(new PlaybackControlsRow.HighQualityAction(getActivity()));
        secondaryActionsAdapter.add(new PlaybackControlsRow.ClosedCaptioningAction(getActivity()));
    }

    /**
     * Setup how the playback controls will be displayed.
     */
    private void setupPlaybackDisplayStatus() {

        // One related video leaves nothing to skip to, so skipping and autoplay are turned off;
        // the current play/pause index is kept.
        if (relatedVideos.size() <= 1) {

            setPlaybackDisplayStatus(PLAYBACK_ROW_DISPLAY_NO_SKIP, false, playPauseAction.getIndex());
        }
        else {
            setPlaybackDisplayStatus(PLAYBACK_ROW_DISPLAY_FULL, true, playPauseAction.getIndex());
        }
    }

    /**
     * Configure each button to follow the desired playback status button arrangement.
     *
     * @param playbackDisplay status: {@link #PLAYBACK_ROW_DISPLAY_FULL}, {@link #PLAYBACK_ROW_DISPLAY_PLAY_ONLY} or {@link #PLAYBACK_ROW_DISPLAY_NO_SKIP} .
     * @param autoPlay true if autoPlay; false otherwise.
     * @param buttonAction action to define play/pause button status.
     */
    private void setPlaybackDisplayStatus(int playbackDisplay, boolean autoPlay, int buttonAction) {

        // Only stores the mode; the buttons change when changeButtonStatus rebuilds them below.
        this.playbackDisplay = playbackDisplay;
        this.autoPlay = autoPlay;

        changeButtonStatus(buttonAction);
    }

    private void changeButtonStatus(int buttonAction) {

        // Any other index, for example from a MultiAction with more states, leaves the buttons
        // unchanged.
        if (buttonAction != PlaybackControlsRow.PlayPauseAction.PLAY && buttonAction != PlaybackControlsRow.PlayPauseAction.PAUSE) {
            return;
        }

        // Removal must come first: remove matches the existing action objects, and
        // createActionButtons replaces those references with new ones.
        clearActionButtons();
        createActionButtons();
        playPauseAction.setIndex(buttonAction);

        fillActionButtons();
    }

    /**
     * Add Actions to the primary row of buttons.
     */
    public void fillActionButtons() {

        // The primary adapter is expected to be empty here, which clearActionButtons ensures
        // before each refill.
        switch (playbackDisplay) {
            case PLAYBACK_ROW_DISPLAY_FULL:
                primaryActionsAdapter.add(skipPreviousAction);
                primaryActionsAdapter.add(rewindAction);
                primaryActionsAdapter.add(playPauseAction);
                primaryActionsAdapter.add(fastForwardAction);
                primaryActionsAdapter.add(skipNextAction);
                break;
            case PLAYBACK_ROW_DISPLAY_PLAY_ONLY:
                primaryActionsAdapter.add(playPauseAction);
                break;
            case PLAYBACK_ROW_DISPLAY_NO_SKIP:
                primaryActionsAdapter.add(rewindAction);
                primaryActionsAdapter.add(playPauseAction);
                primaryActionsAdapter.add(fastForwardAction);
                break;
        }
    }


    /**
     * Clear all action buttons.
     */
    protected void clearActionButtons() {

        // Removing an action not in the adapter does nothing, so this works whichever display mode
        // added the buttons.
        primaryActionsAdapter.remove(skipPreviousAction);
        primaryActionsAdapter.remove(playPauseAction);
        primaryActionsAdapter.remove(fastForwardAction);
        primaryActionsAdapter.remove(rewindAction);
        primaryActionsAdapter.remove(skipNextAction);
    }

    /**
     * Create each action button.
     */
    public void createActionButtons() {

        // New objects each time, which is why click handling compares ids.
        playPauseAction = new PlaybackControlsRow.PlayPauseAction(getActivity());
        fastForwardAction = new PlaybackControlsRow.FastForwardAction(getActivity());
        rewindAction = new PlaybackControlsRow.RewindAction(getActivity());
        skipNextAction = new PlaybackControlsRow.SkipNextAction(getActivity());
        skipPreviousAction = new PlaybackControlsRow.SkipPreviousAction(getActivity());
    }

    private void resetPlaybackRow() {

        int duration = 0;

        // Without a PlayerControl the total time is shown as 0.
        if (getLayerManager().getControl() != null) {
            duration = getLayerManager().getControl().getDuration();
        }

        // PLAYBACK_ROW_DISPLAY_FULL has the value 0 and serves here as the adapter position of the
        // controls row, which is always first.
        rowsAdapter.notifyArrayItemRangeChanged(PLAYBACK_ROW_DISPLAY_FULL, 1);
        playbackControlsRow.setTotalTime(duration);
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    private void goToVideo(VideoModel videoModel) {

        // The activity loads the new video; the controls row is then rebuilt so the buttons start
        // fresh for it.
        onPlaybackControlCallback.onNewVideo(videoModel);
        addPlaybackControlsRow();
    }

    /**
     * Go to the next video. <br>
     * Do nothing if playbackDisplay status is {@link #PLAYBACK_ROW_DISPLAY_NO_SKIP} or {@link #PLAYBACK_ROW_DISPLAY_PLAY_ONLY}
     */
    protected void nextVideo() {

        if (playbackDisplay == PLAYBACK_ROW_DISPLAY_NO_SKIP || playbackDisplay == PLAYBACK_ROW_DISPLAY_PLAY_ONLY) {
            return;
        }

        // Wraps around: from the last of 5 videos (index 4) the next is index 0.
        if (currentVideoIndex < videoRowAdapter.size() - 1) {
            currentVideoIndex++;
        }
        else {
            currentVideoIndex = 0;
        }

        // relatedVideos and videoRowAdapter have the same length because addVideosRow built one
        // from the other, and FULL mode can only be reached after that.
        goToVideo(relatedVideos.get(currentVideoIndex));
    }

    /**
     * Go to the previous video. <br>
     * Do nothing if playbackDisplay status is {@link #PLAYBACK_ROW_DISPLAY_NO_SKIP} or {@link #PLAYBACK_ROW_DISPLAY_PLAY_ONLY}
     */
    protected void previousVideo() {

        if (playbackDisplay == PLAYBACK_ROW_DISPLAY_NO_SKIP || playbackDisplay == PLAYBACK_ROW_DISPLAY_PLAY_ONLY) {
            return;
        }

        if (currentVideoIndex != 0) {
            currentVideoIndex--;
        }
        else {
            // From the first video, the previous is the last one; with 5 videos, index 0 goes to
            // 4.
            currentVideoIndex = videoRowAdapter.size() - 1;
        }

        goToVideo(relatedVideos.get(currentVideoIndex));
    }

    private void playPauseVideo() {
        // The button index shows the action it offers: PLAY means playback is paused, so pressing
        // starts it.
        if (playPauseAction.getIndex() == PlaybackControlsRow.PlayPauseAction.PLAY) {
            playVideo();
        }
        else {
            pauseVideo();
        }
    }

    public void playVideo() {

        if (getLayerManager().getExoplayerWrapper() != null) {
            // An ended player cannot just resume, so the activity is asked to restart the video.
            if (getLayerManager().getExoplayerWrapper().getPlaybackState() == ExoPlayer.STATE_ENDED) {
                restartVideo();
            }
            else {
                startVideo();
            }
        }
    }

    protected void restartVideo() {

        // Clearing the seek target keeps an old position from the finished run out of the
        // restarted video's seeks.
        lastSeekTime = 0;
        onPlaybackControlCallback.onRestartVideo();
    }

    protected void startVideo() {

        // A null control means no player is ready yet, so the call does nothing.
        PlayerControl playerControl = layerManager.getControl();

        if (playerControl != null) {
            playerControl.start();
        }
    }

    public void pauseVideo() {

        PlayerControl playerControl = layerManager.getControl();

        if (playerControl != null) {
            playerControl.pause();
        }
    }

    protected void stopVideo() {

        // Progress updates stop first so the refresh does not redraw a position during the seek to
        // 0.
        stopProgressAutomation();

        lastSeekTime = 0;
        seekTo(0);
        pauseVideo();
    }

    /**
     * Rewind video.
     *
     * @param ms amount to rewind.
     */
    protected void rewindVideo(int ms) {

        // Seeking is skipped without a player or control, and after the end, where only play or
        // restart apply.
        if (getLayerManager().getExoplayerWrapper() == null || getLayerManager().getControl() == null || getLayerManager().getExoplayerWrapper().getPlaybackState() == ExoPlayer.STATE_ENDED) {
            return;
        }

        seekTo(getNextRewindSeekToPosition(ms));
    }

    /**
     * Fast forward video.
     *
     * @param ms amount to fast forward.
     */
    protected void fastForwardVideo(int ms) {

        if (getLayerManager().getExoplayerWrapper() == null || getLayerManager().getControl() == null || getLayerManager().getExoplayerWrapper().getPlaybackState() == ExoPlayer.STATE_ENDED) {
            return;
        }

        seekTo(getNextForwardSeekToPosition(ms));
    }

    /**
     * Normally the target is the player position minus ms; while fast rewinding, or while
     * buffering, it builds on the previous target instead. Example: at 30000 ms a single 10000 ms
     * rewind seeks to 20000; during fast rewind with the player still reporting 20000, the targets
     * go 19000, 18000, 17000 every 40 ms.
     */
    private int getNextRewindSeekToPosition(int ms) {

        PlayerControl playerControl = getLayerManager().getControl();
        int currentTime = playerControl.getCurrentPosition();

        // Clamping first keeps an old target from a longer or previous video inside the current
        // duration.
        lastSeekTime = checkSeekBoundaries(lastSeekTime);

        if ((currentTime - ms < lastSeekTime || !fastRewindStatus) && getLayerManager().getExoplayerWrapper().getPlaybackState() != ExoPlayer.STATE_BUFFERING) {
            lastSeekTime = currentTime - ms;
        }
        else {
            lastSeekTime = lastSeekTime - ms;
        }

        return lastSeekTime;
    }

    private int getNextForwardSeekToPosition(int ms) {

        PlayerControl playerControl = getLayerManager().getControl();
        int currentTime = playerControl.getCurrentPosition();

        lastSeekTime = checkSeekBoundaries(lastSeekTime);

        // The target builds on the previous one when the player has not passed it or is buffering.
        // Example: the player reports 5000 ms while buffering and the last target was 6000, so
        // 1000 ms steps give 7000, then 8000, instead of 6000 again.
        if (currentTime + ms > lastSeekTime && getLayerManager().getExoplayerWrapper().getPlaybackState() != ExoPlayer.STATE_BUFFERING) {
            lastSeekTime = currentTime + ms;
        }
        else {
            lastSeekTime = lastSeekTime + ms;
        }

        return lastSeekTime;
    }

    /**
     * Position shown on the progress bar: the player's own position unless fast rewind is running,
     * the player is buffering, or the last seek target lies ahead of it, in which case the target
     * is shown so the bar follows the seeks.
     */
    private int getCurrentPosition() {

        int currentTime = 0;

        if (getLayerManager().getControl() != null && getLayerManager().getExoplayerWrapper() != null) {

            PlayerControl playerControl = getLayerManager().getControl();
            currentTime = playerControl.getCurrentPosition();

            lastSeekTime = checkSeekBoundaries(lastSeekTime);

            if (!fastRewindStatus && getLayerManager().getExoplayerWrapper().getPlaybackState() != ExoPlayer.STATE_BUFFERING && lastSeekTime <= currentTime) {
                return currentTime;
            }

            currentTime = lastSeekTime;
        }

        return currentTime;
    }

    private void seekTo(int position) {

        PlayerControl playerControl = layerManager.getControl();

        if (playerControl != null) {
            // The clamped value is used both for the player and the row, so the displayed time
            // never leaves the 0 to duration range.
            position = checkSeekBoundaries(position);
            playerControl.seekTo(position);
            playbackControlsRow.setCurrentTime(position);
            // The buffered progress is set back to its own value, which leaves the buffer bar
            // unchanged while the current time moves.
            playbackControlsRow.setBufferedProgress(playbackControlsRow.getBufferedProgress());
        }
    }

    /**
     * Clamps a position to 0 through the duration. With a 60000 ms duration, -500 becomes 0 and
     * 70000 becomes 60000. getControl must not be null when this is called, since it is
     * dereferenced.
     */
    private int checkSeekBoundaries(int position) {

        int totalDuration = getLayerManager().getControl().getDuration();

        if (position < totalDuration) {
            return position < 0 ? 0 : position;
        }
        else {
            return totalDuration;
        }
    }

    private void startLongPressDetect(final int keyCode) {

        // Any pending detection from an earlier key is cancelled so only the latest key can start
        // fast seeking.
        stopLongPressDetect();
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                startFastSeeking(keyCode);
            }
        };

        // If the key is released within a second, onKeyReleased cancels this and no fast seeking
        // happens.
        longPressHandler.postDelayed(longPressRunnable, LONG_PRESS_DELAY);
    }

    private void stopLongPressDetect() {

        if (longPressHandler != null && longPressRunnable != null) {
            longPressHandler.removeCallbacks(longPressRunnable);
        }
    }

    private void startFastSeeking(final int keyCode) {

        // The runnable reposts itself every 40 ms for as long as the key is held, and
        // stopFastSeeking removes it by reference.
        fastSeekingRunnable = new Runnable() {
            @Override
            public void run() {

                setFadingEnabled(false);
                switch (keyCode) {

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        rewindVideo(FAST_SEEKING_SKIP_MS);
                        // The rewind flag is set after the first step, so the first 1000 ms step
                        // is measured from the player position and later steps build on
                        // lastSeekTime.
                        fastRewindStatus = true;
                        fastSeekingHandler.postDelayed(this, FAST_SEEKING_SPEED);
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        fastForwardVideo(FAST_SEEKING_SKIP_MS);
                        fastForwardStatus = true;
                        fastSeekingHandler.postDelayed(this, FAST_SEEKING_SPEED);
                        break;

                }
            }
        };

        fastSeekingHandler.postDelayed(fastSeekingRunnable, FAST_SEEKING_SPEED);
    }

    private void stopFastSeeking() {

        // Clearing both flags lets getCurrentPosition and the seek computations use the player
        // position again.
        fastForwardStatus = false;
        fastRewindStatus = false;
        setFadingEnabled(true);
        if (fastSeekingHandler != null && fastSeekingRunnable != null) {
            fastSeekingHandler.removeCallbacks(fastSeekingRunnable);
        }
    }

    private void startProgressAutomation() {

        // Refreshes the current time and buffered progress every 250 ms and reposts itself until
        // stopProgressAutomation removes it.
        progressAutomationRunnable = new Runnable() {
            @Override
            public void run() {
                int duration = 0;

                int updatePeriod = PROGRESS_BAR_UPDATE_DELAY;

                if (getLayerManager().getControl() != null) {

                    duration = getLayerManager().getControl().getDuration();
                    // Buffered progress is the buffered share of the duration: a 120000 ms video
                    // 50 percent buffered shows 60000. Multiplying before dividing keeps the
                    // integer result from dropping to 0.
                    duration = duration * getLayerManager().getControl().getBufferPercentage() / 100;
                }

                playbackControlsRow.setCurrentTime(getCurrentPosition());
                playbackControlsRow.setBufferedProgress(duration);

                // The buffering spinner is updated on every tick as well, so it follows the player
                // state without its own callback.
                setLoadingProgressBarVisibility();

                progressAutomationHandler.postDelayed(this, updatePeriod);
            }
        };

        progressAutomationHandler.postDelayed(progressAutomationRunnable, PROGRESS_BAR_UPDATE_DELAY);
    }

    private void stopProgressAutomation() {

        if (progressAutomationHandler != null && progressAutomationRunnable != null) {
            progressAutomationHandler.removeCallbacks(progressAutomationRunnable);
        }
    }

    /**
     * Get the {@link ProgressBar} on the playback screen and show it on buffering state.
     */
    protected void setLoadingProgressBarVisibility() {

        // Nothing happens before the view exists or while no player is set.
        if (getView() == null || getLayerManager().getExoplayerWrapper() == null) {
            return;
        }

        ProgressBar progressView = (ProgressBar) getActivity().findViewById(R.id.video_playback_progress_bar);

        // The spinner is hidden during fast forward even when the player is buffering, so it does
        // not flicker on each 40 ms seek.
        if (getLayerManager().getExoplayerWrapper().getPlaybackState() == ExoPlayer.STATE_BUFFERING && !fastForwardStatus) {
            progressView.setVisibility(View.VISIBLE);
        }
        else {
            progressView.setVisibility(View.GONE);
        }
    }

    private void notifyChanged(Action action) {

        // The primary row is searched first; an action found there is not looked for in the
        // secondary row, and one found in neither is ignored.
        ArrayObjectAdapter adapter = primaryActionsAdapter;

        if (adapter.indexOf(action) >= 0) {
            adapter.notifyArrayItemRangeChanged(adapter.indexOf(action), 1);
            return;
        }

        adapter = secondaryActionsAdapter;

        if (adapter.indexOf(action) >= 0) {
            adapter.notifyArrayItemRangeChanged(adapter.indexOf(action), 1);
        }
    }


    static class DescriptionPresenter extends AbstractDetailsDescriptionPresenter {

        @Override
        protected void onBindDescription(AbstractDetailsDescriptionPresenter.ViewHolder viewHolder, Object item) {

            // Each bind stores its view holder in the shared static field, so later
            // updateDescriptionTitle calls change the last bound title.
            overlayViewHolder = viewHolder;
            updateDescriptionTitle((String)item);
        }
    }

    /**
     * Updates title on description during run time
     *
     * @param title the current title
     */
    public static void updateDescriptionTitle(String title) {

        // A call before any bind does nothing, since no view holder has been stored yet.
        if (overlayViewHolder != null) {
            overlayViewHolder.getTitle().setText(title);
        }
    }

    /**
     * communication interface between Activity and Fragment.
     */
    public interface OnPlaybackControlCallback {

        /**
         * Called by goToVideo for clicked, next, previous and autoplayed videos; the activity
         * loads the given video.
         */
        void onNewVideo(VideoModel videoModel);
        /**
         * Called by restartVideo when play is pressed after the video has ended.
         */
        void onRestartVideo();
    }
}
