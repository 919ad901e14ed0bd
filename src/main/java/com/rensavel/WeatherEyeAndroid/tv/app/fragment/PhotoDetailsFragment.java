/*
 * Shows one photo in a Leanback playback screen, with a play/pause control that runs a timed
 * slideshow and a row of related photos from the same category. onCreate reads the starting photo
 * from the launching intent, builds the controls row, wires selection and the timer, then asks the
 * photo service for related photos. When they arrive they become a list row and selectedPhotoIndex
 * is found by URL. Keys, the timer, control clicks and row selection all change selectedPhoto and
 * end in onPhotoChange, which rewrites the overlay text and tells the host activity, which must
 * implement OnPhotoChangeCallback.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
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
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackControlsRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.PhotoPresenter;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotosModel;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.suggestion.PhotoSuggestionProvider;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailsFragment extends PlaybackFragment {

    private static final String TAG = "PhotoDetailsFrag";
    private static final int BACKGROUND_TYPE = 2;
    private static final boolean HIDE_MORE_ACTIONS = false;
    /**
     * Delay in milliseconds between automatic slides, used both for the first post in startSlide
     * and for each repost by the timer runnable.
     */
    private static final int INTERVAL_FOR_NEXT_SLIDE = 7000;

    public static final String PHOTO = "Photo";

    private ArrayObjectAdapter rowsAdapter;
    /**
     * Static, so it is shared by every instance of this fragment; DescriptionPresenter sets it
     * when it binds, and updateDescription does nothing while it is null.
     */
    private static AbstractDetailsDescriptionPresenter.ViewHolder overlayViewHolder;

    private ArrayObjectAdapter primaryActionsAdapter;
    private ArrayObjectAdapter secondaryActionsAdapter;
    private PlaybackControlsRow.PlayPauseAction playPauseAction;
    private PlaybackControlsRow.SkipNextAction skipNextAction;
    private PlaybackControlsRow.SkipPreviousAction skipPreviousAction;

    private Handler timerHandler;
    private Runnable timerRunnable;

    private PhotoPresenter photoPresenter;
    private ArrayObjectAdapter photoRowAdapter;
    /**
     * True while focus is on a photo in the related row; onPreviousNextKeyEvent then leaves
     * left/right keys unconsumed so the row itself can scroll.
     */
    private boolean photoRowSelected = false;
    private List<PhotoModel> photos = new ArrayList<PhotoModel>();
    private PhotoModel selectedPhoto;
    /**
     * Position of selectedPhoto inside photoRowAdapter; goToNext and goToPrevious step it and wrap
     * around.
     */
    private int selectedPhotoIndex = 0;

    private OnPhotoChangeCallback onPhotoChangeCallback;

    private ServiceCallback<PhotosModel> photoServiceCallback = new ServiceCallback<PhotosModel>() {
        @Override
        public void onResponse(final PhotosModel photos) {
            // Null or empty results are ignored, so no related row is added and next/previous stay
            // no-ops because photoRowAdapter remains null.
            if (photos != null && photos.getPhotos() != null && !photos.getPhotos().isEmpty()) {
                addPhotosRow(photos.getPhotos());
                // Must run after addPhotosRow, because the lookup searches the photos list that
                // call just replaced.
                selectedPhotoIndex = getSelectedPhotoIndex();
            }
        }

        @Override
        public void onError(final ServiceError error) {

        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSelectedPhoto();
        setupBackgroundConfig();
        setupRowsOverlay();
        setupListeners();
        setupTimer();
        requestRelatedPhotos();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before any related photos exist, so the first photo's text and the activity update
        // come from the intent photo alone.
        onPhotoChange(selectedPhoto);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity receives every photo change; an activity that does not implement
            // the interface fails here with a message naming it.
            onPhotoChangeCallback = (OnPhotoChangeCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPhotoChangeCallback");
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending timer post so the self-reposting runnable stops advancing slides after
        // the fragment is gone.
        timerHandler.removeCallbacks(timerRunnable);
        clearAdapter();
        super.onDestroy();
    }

    /**
     * Returns true when the event was consumed; only key down and key up actions are handled,
     * anything else returns false.
     */
    public boolean onKeyEvent(final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return onKeyPressed(event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            return onKeyReleased(event);
        }
        return false;
    }

    private boolean onKeyPressed(final KeyEvent event) {
        boolean returnValue = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // Key down for previous/next is passed on too, so it is consumed as well and only
                // the matching key up moves the slide.
                returnValue = onPreviousNextKeyEvent(event);
                break;

            default:
                break;
        }
        return returnValue;
    }

    private boolean onKeyReleased(final KeyEvent event) {
        boolean returnValue = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                returnValue = onPreviousNextKeyEvent(event);
                break;

            // The play/pause media keys act on release and still return false, so the event is
            // reported as not consumed.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                startStopSlide();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                stopSlide();
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                startSlide();
                break;

            default:
                break;
        }
        return returnValue;
    }

    public boolean onPreviousNextKeyEvent(KeyEvent event) {
        // Consumed by default, so a left/right press outside the photo row never moves focus.
        boolean returnValue = true;
        if (photoRowSelected) {
            // With the photo row focused the key is left for the row to move focus; the selection
            // listener then shows the newly focused photo.
            returnValue = false;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    goToPrevious();
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    goToNext();
                    break;

                default:
                    break;
            }
        }
        return returnValue;
    }

    private void setSelectedPhoto() {
        Intent intent = getActivity().getIntent();
        String intentAction = intent.getAction();
        // A search suggestion carries the photo as JSON in the search data extra, while normal
        // navigation, such as from PhotoFragment, puts a serialized PhotoModel under PHOTO.
        if (PhotoSuggestionProvider.PHOTO_SEARCH_ACTION.equals(intentAction)) {
            String videoString = intent.getExtras().getString(SearchManager.EXTRA_DATA_KEY);
            // Later steps read selectedPhoto directly: the controls row item, the category for
            // related photos and the URL match.
            selectedPhoto = JsonUtils.stringToClass(videoString, PhotoModel.class);
        } else {
            selectedPhoto = (PhotoModel) getActivity().getIntent().getSerializableExtra(PHOTO);
        }
    }

    private void setupBackgroundConfig() {
        setBackgroundType(BACKGROUND_TYPE);
        setFadingEnabled(true);
    }

    private void setupTimer() {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Advances then reposts itself, so once started it keeps going every
                // INTERVAL_FOR_NEXT_SLIDE until removeCallbacks runs in stopSlide or onDestroy.
                goToNext();
                timerHandler.postDelayed(this, INTERVAL_FOR_NEXT_SLIDE);
            }
        };
    }

    private void setupRowsOverlay() {
        PlaybackControlsRowPresenter playbackControlsRowPresenter = new PlaybackControlsRowPresenter(new DescriptionPresenter());
        playbackControlsRowPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(final Action action) {
                // Actions are matched by id against the current action fields, which
                // changeButtonStatus replaces with new objects on each play/pause switch.
                if (action.getId() == playPauseAction.getId()) {
                    startStopSlide();
                } else if (action.getId() == skipNextAction.getId()) {
                    // These buttons stop at the ends of the row, while keys and the timer wrap
                    // around; for example, with 5 photos at index 4, skip next does nothing.
                    if (selectedPhotoIndex < photoRowAdapter.size() - 1) {
                        goToNext();
                    }
                } else if (action.getId() == skipPreviousAction.getId()) {
                    if (selectedPhotoIndex != 0) {
                        goToPrevious();
                    }
                }
                // Multi-state actions move to their next state, and the button is refreshed in
                // whichever actions adapter still holds it.
                if (action instanceof PlaybackControlsRow.MultiAction) {
                    PlaybackControlsRow.MultiAction multiAction = (PlaybackControlsRow.MultiAction) action;
                    multiAction.nextIndex();
                    notifyChanged(action);
                }
            }
        });

        playbackControlsRowPresenter.setBackgroundColor(getResources().getColor(R.color.photo_player_background));
        playbackControlsRowPresenter.setSecondaryActionsHidden(HIDE_MORE_ACTIONS);
        // The rows adapter mixes the controls row and list rows, so each row class gets its own
        // presenter.
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);

        // The controls row is added before the adapter is set, so it is always row 0 and the
        // related photos row follows it.
        addPlaybackControlsRow();

        setAdapter(rowsAdapter);
    }

    private void setupListeners() {
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item == null) {
                    photoRowSelected = false;
                }
                if (item instanceof PhotoModel) {
                    photoRowSelected = true;
                    goToPhoto((PhotoModel) item);
                }
            }
        });
    }

    private void requestRelatedPhotos() {
        TvApplication tvApplication = (TvApplication) getActivity().getApplication();
        LocationModel locationModel = LocationRepository.getLocation();
        // Related photos come from the starting photo's category and the stored location, and the
        // result arrives asynchronously in photoServiceCallback.
        tvApplication.getPhotoService().getPhotosModel(selectedPhoto.getCategoryId(), locationModel, photoServiceCallback);
    }

    private void clearAdapter() {
        if (photoRowAdapter != null) {
            photoRowAdapter.clear();
        }
        if (rowsAdapter != null) {
            rowsAdapter.clear();
        }
    }

    private void addPhotosRow(final List<PhotoModel> retrievedPhotos) {

        // Each call clears the previous photo adapter and then appends a new list row, so a
        // repeated response adds another row rather than replacing the old one.
        if (photoRowAdapter != null) {
            photoRowAdapter.clear();
        }

        photos.clear();
        photoPresenter = new PhotoPresenter();
        photoRowAdapter = new ArrayObjectAdapter(photoPresenter);
        // The field now holds the service's list itself, and getSelectedPhotoIndex and
        // goToNext/goToPrevious index into it and into photoRowAdapter.
        photos = retrievedPhotos;
        for (PhotoModel photo : photos) {
            photoRowAdapter.add(photo);
        }
        // The header id is the current row count, 1 when only the controls row exists, and the
        // title comes from the first photo, which the callback guarantees exists.
        rowsAdapter.add(new ListRow(new HeaderItem(rowsAdapter.size(), photos.get(0).getCategoryName()), photoRowAdapter));
    }

    private int getSelectedPhotoIndex() {
        for (int i = 0; i < photos.size(); i++) {
            // Photos are matched by URL; for example, with URLs a, b, c and b selected the result
            // is 1, and no match falls back to 0.
            if (photos.get(i).getUrl().equals(selectedPhoto.getUrl())) {
                return i;
            }
        }
        return 0;
    }

    private void startSlide() {
        // The button is switched to show pause while running; the first slide change happens one
        // full interval after starting.
        changeButtonStatus(PlaybackControlsRow.PlayPauseAction.PAUSE);
        timerHandler.postDelayed(timerRunnable, INTERVAL_FOR_NEXT_SLIDE);
    }

    private void stopSlide() {
        changeButtonStatus(PlaybackControlsRow.PlayPauseAction.PLAY);
        timerHandler.removeCallbacks(timerRunnable);
    }

    private void goToPhoto(PhotoModel photo) {
        selectedPhoto = photo;
        // The index is recomputed by URL so later next/previous steps continue from the photo the
        // user picked.
        selectedPhotoIndex = getSelectedPhotoIndex();
        onPhotoChange(selectedPhoto);
    }

    private void onPhotoChange(PhotoModel photo) {
        // Reads the selectedPhoto field, which every caller passes as the argument anyway.
        updateDescription(selectedPhoto);
        onPhotoChangeCallback.onPhotoChange(selectedPhoto);
    }

    private void startStopSlide() {
        // An index of PLAY means the button shows play, so the slideshow is stopped and this call
        // starts it.
        if (playPauseAction.getIndex() == PlaybackControlsRow.PlayPauseAction.PLAY) {
            startSlide();
        } else {
            stopSlide();
        }
    }

    private void goToNext() {
        if (photoRowAdapter == null) {
            return;
        }
        // Wraps past the end; for example, with 5 photos index 4 becomes 0, and index 2 becomes 3.
        if (selectedPhotoIndex < photoRowAdapter.size() - 1) {
            selectedPhotoIndex++;
        } else {
            selectedPhotoIndex = 0;
        }
        // photoRowAdapter is null until the related photos arrive, so calls before then return
        // early above. The timer and the DPAD keys both reach this line.
        selectedPhoto = (PhotoModel) photoRowAdapter.get(selectedPhotoIndex);
        onPhotoChange(selectedPhoto);
    }

    private void goToPrevious() {
        if (photoRowAdapter == null) {
            return;
        }
        // Wraps below the start; for example, with 5 photos index 0 becomes 4, and index 3 becomes
        // 2.
        if (selectedPhotoIndex != 0) {
            selectedPhotoIndex--;
        } else {
            selectedPhotoIndex = photoRowAdapter.size() - 1;
        }
        selectedPhoto = (PhotoModel) photoRowAdapter.get(selectedPhotoIndex);
        onPhotoChange(selectedPhoto);
    }

    /* Adds slideshow controls */
    private void addPlaybackControlsRow() {
        // The row's item is the starting photo, which DescriptionPresenter binds into the title
        // and subtitle.
        PlaybackControlsRow playbackControlsRow = new PlaybackControlsRow(selectedPhoto);
        rowsAdapter.add(playbackControlsRow);

        ControlButtonPresenterSelector presenterSelector = new ControlButtonPresenterSelector();
        primaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);
        secondaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);
        playbackControlsRow.setPrimaryActionsAdapter(primaryActionsAdapter);

        // Starts in the stopped state, showing the play icon; the secondary actions adapter is
        // filled but only the primary adapter is attached to the row here.
        changeButtonStatus(PlaybackControlsRow.PlayPauseAction.PLAY);
        secondaryActionsAdapter.add(new PlaybackControlsRow.HighQualityAction(getActivity()));
        secondaryActionsAdapter.add(new PlaybackControlsRow.ClosedCaptioningAction(getActivity()));
    }

    private void changeButtonStatus(int action) {
        // Only the PLAY and PAUSE indices are accepted; any other value leaves the buttons
        // unchanged.
        if (action != PlaybackControlsRow.PlayPauseAction.PLAY && action != PlaybackControlsRow.PlayPauseAction.PAUSE) {
            return;
        }
        // Removes the old action objects, creates new ones, sets the play/pause index and adds it
        // back, so the action fields always point at fresh instances.
        clearActionAdapterButtons();
        newActionAdapterButtons();
        playPauseAction.setIndex(action);
        fillActionAdapterButtons();
    }

    public void fillActionAdapterButtons() {
        // Only play/pause is placed in the primary actions; the skip actions exist as objects but
        // are not added here.
        primaryActionsAdapter.add(playPauseAction);
    }

    private void clearActionAdapterButtons() {
        primaryActionsAdapter.remove(skipPreviousAction);
        primaryActionsAdapter.remove(playPauseAction);
        primaryActionsAdapter.remove(skipNextAction);
    }

    private void newActionAdapterButtons() {
        skipNextAction = new PlaybackControlsRow.SkipNextAction(getActivity());
        playPauseAction = new PlaybackControlsRow.PlayPauseAction(getActivity());
        skipPreviousAction = new PlaybackControlsRow.SkipPreviousAction(getActivity());
    }

    private void notifyChanged(final Action action) {
        ArrayObjectAdapter adapter = primaryActionsAdapter;
        // Looks in the primary adapter first, then the secondary one, and refreshes the single
        // position holding the action; if neither holds it, nothing happens.
        if (adapter.indexOf(action) >= 0) {
            adapter.notifyArrayItemRangeChanged(adapter.indexOf(action), 1);
            return;
        }
        adapter = secondaryActionsAdapter;
        if (adapter.indexOf(action) >= 0) {
            adapter.notifyArrayItemRangeChanged(adapter.indexOf(action), 1);
            return;
        }
    }

    private static void updateDescription(PhotoModel photo) {
        if (overlayViewHolder != null) {
            // The title is kept to one line with an ellipsis at the end, and the subtitle shows
            // the photo's user name.
            overlayViewHolder.getTitle().setSingleLine();
            overlayViewHolder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
            overlayViewHolder.getTitle().setText(photo.getTitle());
            overlayViewHolder.getSubtitle().setText(photo.getUserName());
        }
    }

    /**
     * Presenter to bind bottom row information in the photo zoom overlay.
     */
    static class DescriptionPresenter extends AbstractDetailsDescriptionPresenter {
        @Override
        protected void onBindDescription(ViewHolder viewHolder, Object item) {
            // Keeping the bound holder lets updateDescription rewrite the text later for each
            // photo change without rebinding the row.
            overlayViewHolder = viewHolder;
            updateDescription((PhotoModel) item);
        }
    }

    /**
     * Implemented by the host activity and called with the new photo on every change, including
     * the first one in onActivityCreated.
     */
    public interface OnPhotoChangeCallback {
        void onPhotoChange(PhotoModel photo);

    }
}
