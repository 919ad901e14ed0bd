/*
 * Hosts a TV search screen where the user types a query or speaks one through a speech orb, and
 * hands each change of the query text to a results fragment. onCreate builds the fragment,
 * presenter and orb color sets, and onStart wires the voice button, keyboard button and query
 * field. A single text watcher routes every edit: in voice mode the text is translated on an IO
 * coroutine before searching, and in keyboard mode it is searched as typed. EventBus subscribers
 * react to card clicks, speech state, recognized voice text and translation failures. A location
 * edit is launched for result, and its outcome is passed back to this screen's caller.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.leanback.widget.SearchOrbView
import androidx.leanback.widget.SpeechOrbView

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.ErrorEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LocationCardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LocationCardLongClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.SpeechEvent
import com.rensavel.WeatherEyeAndroid.tv.events.SpeechEventType
import com.rensavel.WeatherEyeAndroid.tv.events.TranslationEvent
import com.rensavel.WeatherEyeAndroid.tv.events.VoiceTextReceived
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.SearchScreenContract
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.SearchResultsFragment
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.SearchScreenPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.GoogleTranslatorUtils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Coroutines launched here run in the Main dispatcher plus this activity's own job, so cancelling
 * that job in onDestroy also cancels pending translation work.
 */
class BaseSearchActivity : BaseActivity(), SearchScreenContract.View, CoroutineScope {

    companion object {
        /**
         * Intent key for a boolean that onCreate reads and passes to the results fragment; it
         * defaults to false when absent.
         */
        const val EXTRA_LOCATION_SEARCH = "extra_location_search"
        /**
         * Request code for the location edit screen; onActivityResult ignores any result that
         * carries a different code.
         */
        const val ACTIVITY_REQUEST_CODE = 1
    }

    /**
     * The last location card opened for editing, kept so onActivityResult knows which card to
     * update; each new card click overwrites it.
     */
    private var editedSearchedLocationCard: Card? = null
    private lateinit var searchResultsFragment: SearchResultsFragment
    private lateinit var mPresenter: SearchScreenContract.Presenter
    private var mIsLocationSearch = false
    /**
     * Three orb palettes are swapped by the focus listeners: buttonColors at rest, focusedColors
     * while focused, and selectedColors for a selected orb that has lost focus.
     */
    private lateinit var buttonColors: SearchOrbView.Colors
    private lateinit var focusedColors: SearchOrbView.Colors
    private lateinit var selectedColors: SearchOrbView.Colors
    /**
     * Holds the watcher that is currently attached so the next onStart can remove it before adding
     * a new one, which stops each edit from firing several searches.
     */
    private var searchTextWatcher: TextWatcher? = null

    private val job: Job = Job()
    /**
     * Main dispatcher combined with job; every launch in this class inherits job as its parent.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Overriding function called when the activity is created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_search)
        mIsLocationSearch = intent.getBooleanExtra(EXTRA_LOCATION_SEARCH, false)
        // The fragment receives the same flag read from the intent, so both agree on whether this
        // is a location search.
        searchResultsFragment = SearchResultsFragment.newInstance(mIsLocationSearch)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.search_results_fragment, searchResultsFragment)
            .commit()

        // The presenter holds the voice recognizer; onDestroy releases it through
        // destroyVoiceRecognizer.
        mPresenter = SearchScreenPresenter(this)
        mPresenter.initializeVoiceSearch(this)

        // SearchOrbView.Colors takes the orb color, its bright color and the icon color, in that
        // order.
        focusedColors = SearchOrbView.Colors(
            ContextCompat.getColor(this, R.color.colorPrimary),
            ContextCompat.getColor(this, R.color.colorPrimary),
            ContextCompat.getColor(this, R.color.focused_search_icon)
        )

        selectedColors = SearchOrbView.Colors(
            ContextCompat.getColor(this, R.color.focused_search_icon),
            ContextCompat.getColor(this, R.color.focused_search_icon), ContextCompat.getColor(this, android.R.color.black)
        )

        buttonColors = SearchOrbView.Colors(
            ContextCompat.getColor(this, R.color.colorAccent_lighter),
            ContextCompat.getColor(this, R.color.colorAccent_lighter),
            ContextCompat.getColor(this, R.color.colorAccent_darker)
        )


    }


    /**
     * Overriding function called when the activity start
     */
    override fun onStart() {
        // The listeners are attached again on every start; each setter replaces the earlier
        // listener, and the earlier text watcher is removed before it is added again.
        super.onStart()
        // setupVoiceButton ends by requesting focus, so the voice orb is focused each time the
        // screen starts.
        setupVoiceButton()
        setupKeyBoardButton()
        setupSearchQueryText()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job before the recognizer is released drops any translation that is still
        // waiting to update the UI.
        job.cancel()
        mPresenter.destroyVoiceRecognizer()
    }

    /**
     * EventBus: Add a Subscriber for LocationCardClickEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationCardClickedEvent(locationCardClickEvent: LocationCardClickEvent) {
        // The clicked view's tag must hold a Card; the cast throws if it holds anything else.
        val searchedLocationCard = locationCardClickEvent.imageCardView.tag as Card
        editedSearchedLocationCard = searchedLocationCard
        val intent = Intent(this, EditSearchedLocationActivity::class.java).apply {
            putExtra("extra_edited_searched_location", editedSearchedLocationCard?.location)
        }
        // Started for result so the add or remove outcome reaches onActivityResult with
        // ACTIVITY_REQUEST_CODE.
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCardClickedEvent(cardClickEvent: CardClickEvent) {
        // Card click events for any other card type are ignored here.
        if (cardClickEvent.card.type == Card.CardType.VIDEO_CARD) {
            val intent = Intent(this, PlayerActivity::class.java)
            intent.putExtra("video_card_id_extra", cardClickEvent.card.videoModel)
            intent.putExtra("video_card_category_extra", cardClickEvent.card.videosCategory)
            // This extra is always true, whichever input mode produced the result.
            intent.putExtra("IS_VOICE_SEARCH_EXTRA", true)
            startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardLongClickedEvent(locationCardLongClickEvent: LocationCardLongClickEvent) {
        // A long press is handled exactly like a click, by wrapping the same card view in a click
        // event.
        onLocationCardClickedEvent(LocationCardClickEvent(locationCardLongClickEvent.imageCardView))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoiceTextReceived(voiceTextReceived: VoiceTextReceived) {
        // Clearing and then setting the text fires the text watcher twice, so both edits go
        // through the voice branch while the voice orb is selected.
        findViewById<EditText>(R.id.search_query_text).text.clear()
        findViewById<EditText>(R.id.search_query_text).setText(voiceTextReceived.text)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTranslationEvent(errorMessage: TranslationEvent) {
        // The failure detail is appended directly to the localized prefix, with no separator added
        // in code.
        Toast.makeText(
            this,
            getString(R.string.error_message_translation_failed)
                    + errorMessage.localizedMessage, Toast.LENGTH_SHORT
        )
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeechEvent(speechEvent: SpeechEvent) {
        // Only ERROR and READY_FOR_SPEECH change the hint; every other speech event leaves it as
        // it is.
        when (speechEvent.eventType) {
            SpeechEventType.ERROR -> {
                findViewById<EditText>(R.id.search_query_text).hint =
                    DictionaryPreferences.getStringLocale("app_Speak_to_search_click")
            }
            SpeechEventType.READY_FOR_SPEECH -> {
                findViewById<EditText>(R.id.search_query_text).hint =
                    DictionaryPreferences.getStringLocale("app_Speak_to_search_for_a_location")
            }
            else -> { //Do nothing.
            }
        }
    }

    override fun onError(error: ErrorEvent) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The result key is copied into a fresh intent and set as this activity's result,
                // so the caller sees the same outcome as the edit screen reported.
                val activityResultKey = data?.getStringExtra("activity_result_key")
                val returnIntent = Intent().apply {
                    putExtra("activity_result_key", activityResultKey)
                }
                setResult(Activity.RESULT_OK, returnIntent)
                // For example, "activity_result_selected" closes this screen and returns to the
                // caller, while "activity_result_added_removed" flips isPersisted on the
                // remembered card (true becomes false) and redraws that card. Any other key, or a
                // null one, only sets the result.
                when (activityResultKey) {
                    "activity_result_selected" -> {
                        finish()
                    }
                    "activity_result_added_removed" -> {
                        editedSearchedLocationCard?.location?.run {
                            isPersisted = !isPersisted
                            searchResultsFragment.refreshLocationCard(editedSearchedLocationCard!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * The listeners set here replace any from an earlier onStart, since each setter keeps a single
     * listener.
     */
    private fun setupVoiceButton() {
        findViewById<SpeechOrbView>(R.id.voice_button).orbIcon =
            ContextCompat.getDrawable(this, R.drawable.lb_ic_search_mic)

        findViewById<SpeechOrbView>(R.id.voice_button).orbColors = buttonColors

        // Voice button switches the colors based on the focused and selected state.
        findViewById<SpeechOrbView>(R.id.voice_button)
            .setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {

                    findViewById<SpeechOrbView>(R.id.voice_button).orbColors = focusedColors

                    findViewById<EditText>(R.id.search_query_text).hint =
                        DictionaryPreferences.getStringLocale("app_Speak_to_search_click")
                } else {
                    if (findViewById<SpeechOrbView>(R.id.voice_button).isSelected) {
                        findViewById<SpeechOrbView>(R.id.voice_button).orbColors = selectedColors
                    } else {
                        findViewById<SpeechOrbView>(R.id.voice_button).orbColors = buttonColors
                    }

                }
            }



        findViewById<SpeechOrbView>(R.id.voice_button).setOnClickListener {
            // Voice input is allowed only when the device locale matches the dictionary's current
            // locale; otherwise a translated warning dialog is shown.
            if (LocalPreferences.getDeviceLocale() == DictionaryPreferences.getCurrentLocale()
            ) {
                it.isSelected = true
                // Deselecting the keyboard orb and calling its focus listener with false repaints
                // it in buttonColors, because its isSelected flag is now false.
                findViewById<SearchOrbView>(R.id.keyboard_button).isSelected = false
                findViewById<SearchOrbView>(R.id.keyboard_button)
                    .onFocusChangeListener.onFocusChange(findViewById<SearchOrbView>(R.id.keyboard_button), false)
                // isSelected is set before the text is cleared, so this clear already passes
                // through the voice branch of the watcher.
                findViewById<EditText>(R.id.search_query_text).text.clear()
                mPresenter.startVoiceListening()
            } else {
               showLanguageMismatchPopup()
            }
        }
        findViewById<SpeechOrbView>(R.id.voice_button).requestFocus()
    }


    private fun showLanguageMismatchPopup() {

        // Both translations start on IO at the same time; the awaits only wait for the results,
        // and the dialog is built back on the main thread.
        launch(Dispatchers.Main) {

            val errorTextAsync: Deferred<String> = async(Dispatchers.IO) {
                GoogleTranslatorUtils.normalTranslationWithoutSourceLanguage(
                    DictionaryPreferences.getLanguageMismatchErrorMessage(),
                    DictionaryPreferences.getCurrentLocaleLanguageCode()
                )
            }

            val errorBtnTextAsync: Deferred<String> = async(Dispatchers.IO) {
                GoogleTranslatorUtils.normalTranslationWithoutSourceLanguage(
                    DictionaryPreferences.getOkButton(),
                    DictionaryPreferences.getCurrentLocaleLanguageCode()
                )
            }

            // Awaiting in this order still lets both requests run at once; the total wait is about
            // that of the slower one.
            val errorText = errorTextAsync.await()
            val errorBtnText = errorBtnTextAsync.await()

                showAlertDialogBox(errorText,errorBtnText)
        }
    }

    private fun showAlertDialogBox(messageText: String,okBtnText: String) {


        // The neutral button only dismisses the dialog, and no other action follows from it.
        AlertDialog.Builder(this)
            .setMessage(messageText)
            .setNeutralButton(okBtnText
            ) { dialog, _ ->
                dialog?.dismiss()
            }.create().show()
    }

    /**
     * Mirrors setupVoiceButton, with a typing hint and no locale check.
     */
    private fun setupKeyBoardButton() {
        findViewById<SearchOrbView>(R.id.keyboard_button).orbIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_baseline_keyboard)

        findViewById<SearchOrbView>(R.id.keyboard_button).orbColors = buttonColors

        // Keyboard button switches the colors based on the focused and selected state.
        findViewById<SearchOrbView>(R.id.keyboard_button)
            .setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {

                    findViewById<SearchOrbView>(R.id.keyboard_button).orbColors = focusedColors

                    findViewById<EditText>(R.id.search_query_text).hint =
                        DictionaryPreferences.getStringLocale("app_Type_to_search_for_a_location")
                } else {
                    if (findViewById<SearchOrbView>(R.id.keyboard_button).isSelected) {
                        findViewById<SearchOrbView>(R.id.keyboard_button).orbColors = selectedColors
                    } else {
                        findViewById<SearchOrbView>(R.id.keyboard_button).orbColors = buttonColors
                    }

                }
            }



        findViewById<SearchOrbView>(R.id.keyboard_button).setOnClickListener {
            it.isSelected = true
            findViewById<SpeechOrbView>(R.id.voice_button).isSelected = false
            // Calling the voice orb's focus listener with false repaints it in buttonColors now
            // that it is deselected.
            findViewById<SpeechOrbView>(R.id.voice_button)
                .onFocusChangeListener.onFocusChange(findViewById<SpeechOrbView>(R.id.voice_button), false)
            findViewById<EditText>(R.id.search_query_text).text.clear()
            // Making the field focusable and then requesting focus sets off its focus listener,
            // which opens the soft keyboard.
            findViewById<EditText>(R.id.search_query_text).isFocusable = true
            findViewById<EditText>(R.id.search_query_text).requestFocus()
        }
    }

    private fun setupSearchQueryText() {

        // Every focus change of the query field shows or hides the soft keyboard.
        findViewById<EditText>(R.id.search_query_text).onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                showInputKeyboard(view, hasFocus)
            }

        // Removes the watcher from the previous onStart before adding a new one.
        searchTextWatcher?.let { findViewById<EditText>(R.id.search_query_text).removeTextChangedListener(it) }
        findViewById<EditText>(R.id.search_query_text)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    Timber.d("Search text changed %s", s.toString())


                    // The mode is decided by the voice orb's selection at the moment of the edit,
                    // not by how the text was entered.
                    if (findViewById<SpeechOrbView>(R.id.voice_button).isSelected) {
                        LocalPreferences.saveIsVoiceSearchEnabled(true)

                        // A coroutine is launched for each edit, and each one searches when its
                        // own translation ends, so results arrive in the order the translations
                        // finish.
                        launch(Dispatchers.Main) {

                            val searchTextAsync: Deferred<String> = async(Dispatchers.IO) {
                                // Translates from the device language to the preference's target
                                // locale; the raw text is kept for the location search and the
                                // translation is used for the video search.
                                GoogleTranslatorUtils.voiceSearchTranslation(
                                    s,
                                    LocalPreferences.getCurrentDeviceLanguage(),
                                    LocalPreferences.getTranslationToLocale()
                                )
                            }

                            val searchText = searchTextAsync.await()

                                searchContent(
                                    s.toString(),
                                    searchText
                                )
                        }




                    } else {
                        // Keyboard mode stores the flag as false and sends the same text for both
                        // searches, with no translation.
                        LocalPreferences.saveIsVoiceSearchEnabled(false)
                        searchContent(s.toString(), s.toString())
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }.also { searchTextWatcher = it })
    }

    /**
     * Both strings go to the fragment unchanged; the first one is for locations and the second for
     * videos.
     */
    internal fun searchContent(locationSearchText: String, videoSearchText: String) {
        searchResultsFragment.searchContent(locationSearchText, videoSearchText)
    }


    /**
     * Show/Hide the soft keyboard
     * @param view represents the view in which the change happened
     * @param hasFocus determines whether the view has focus or not
     */
    private fun showInputKeyboard(view: View, hasFocus: Boolean) {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (hasFocus) {
            // SHOW_IMPLICIT shows the soft keyboard as an implicit request, and losing focus hides
            // it from the window that holds the view.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // D-pad down is consumed while the fragment has no results, so focus cannot move down into
        // an empty results area; in every other case the key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !searchResultsFragment.hasSearchResults()) {
            return true
        }
        return super.onKeyDown(keyCode, event)

    }
}
