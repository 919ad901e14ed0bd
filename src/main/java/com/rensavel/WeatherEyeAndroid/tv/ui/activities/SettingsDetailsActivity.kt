/*
 * Shows a two-pane detail screen for one settings item, taken either from a parcelled item extra
 * or resolved from a settings card id. On a fresh start it adds a description fragment and a list
 * fragment for that item. Item clicks arrive as SettingsItemClickEvent on the main thread and are
 * handed to the presenter, which answers by calling this class's View methods to open a nested
 * detail screen, a FAQ, the player, a web page or the developer-mode dialogs. Every launch goes
 * through startActivityForIntent, which also calls unregisterFromEventBus. The developer
 * authentication result comes back through onDevModeAuthenticationResponse, and the options dialog
 * reads and writes LocalPreferences.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.SettingsItemClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsContent
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsItem
import com.rensavel.WeatherEyeAndroid.tv.models.faqs.FaqsData
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.SettingsDetailsActivityContract
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.SettingsDescriptionFragment
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.SettingsListFragment
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.SettingsDetailsActivityPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.showDialogWithCloseButton

import kotlinx.android.synthetic.main.activity_settings_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsDetailsActivity : BaseActivity(), SettingsDetailsActivityContract.View {

    /**
     * Assigned in onCreate only after a settings item has been found, so every later presenter
     * call depends on that path having run.
     */
    private lateinit var mPresenter: SettingsDetailsActivityContract.Presenter

    /**
     * Set only when the item was resolved from a card id rather than passed as a parcel. It
     * controls the analytics event and the underlay in onStart.
     */
    private var isStartingFromCard = false

    companion object {
        const val FAQS_VIDEO_ID_EXTRA = "faqs_video_id_extra"
        const val SETTINGS_ITEM_EXTRA = "settings_item_extra"
        const val FAQS_DATA_EXTRA = "faqs_data_extra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The card id key is a literal rather than a constant here. If both extras are present,
        // the parcelled item wins and isStartingFromCard stays false.
        val settingsCardId = intent.getStringExtra("settings_card_id_extra")
        var settingsItem : SettingsItem? = intent.getParcelableExtra(SETTINGS_ITEM_EXTRA)


        // Opened from a settings card: resolve the item from the card id
        if(settingsItem == null && settingsCardId != null){
            settingsItem = SettingsContent.provideSettingsItemForCard(settingsCardId)
            isStartingFromCard = true
        }

        // This runs before the null check below, so a card launch posts the analytics event even
        // when its id resolves to no item and the screen then closes.
        if(settingsCardId!=null && isStartingFromCard)
            EventBus.getDefault().post(AnalyticsEvent.settingsSubMenuSelect(settingsCardId))

        // With no item there is nothing to show, so the screen finishes before inflating the
        // layout or creating the presenter.
        if(settingsItem == null){
            finish()
            return
        }

        mPresenter = SettingsDetailsActivityPresenter(this, this)

        setContentView(R.layout.activity_settings_details)

        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores both, and adding them again would stack duplicates in each container.
        if (savedInstanceState == null) {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_settings_description_container, SettingsDescriptionFragment.newInstance(settingsItem))
            .commit()

        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_settings_list_container, SettingsListFragment.newInstance(settingsItem))
            .commit()
        }

    }

    override fun onStart() {
        super.onStart()
        // The underlay is made visible only for card launches; otherwise it keeps whatever
        // visibility the layout gives it.
        if(isStartingFromCard)
            underlay.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        mPresenter.onStop()
    }

    override fun onResume() {
        super.onResume()
        // This pairs with onPause, which hides both containers, so the panes are shown only while
        // this screen is in the foreground.
        fragment_settings_description_container.visibility = View.VISIBLE
        fragment_settings_list_container.visibility = View.VISIBLE
    }

    override fun showSettingsDetailsScreen(settingsItem: SettingsItem) {
        // Opens a new instance of this screen for a nested item. Because the item is passed as a
        // parcel, the new instance takes the item path rather than the card path.
        val intent = Intent(this, SettingsDetailsActivity::class.java)
        intent.putExtra(SETTINGS_ITEM_EXTRA, settingsItem)
        startActivityForIntent(intent)
    }

    override fun showFaqFullScreen(faqsData: FaqsData) {
        val intent = Intent(this, FaqFullScreenActivity::class.java)
            .putExtra(FAQS_DATA_EXTRA, faqsData)
        startActivityForIntent(intent)
    }

    override fun launchPlayerActivityScreen(videoId: String?) {
        val intent = Intent(this, PlayerActivity::class.java)
            .putExtra(FAQS_VIDEO_ID_EXTRA, videoId)
        startActivityForIntent(intent)
    }

    override fun showWebContent(url: String) {
        intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.URL_TO_LOAD_EXTRA, url)
        startActivityForIntent(intent)
    }

    override fun dismissScreen() {
        finish()
    }

    override fun onPause() {
        super.onPause()
        fragment_settings_description_container.visibility = View.GONE
        fragment_settings_list_container.visibility = View.GONE
    }

    /**
     * Delivered on the main thread, so the presenter can start activities and show dialogs
     * directly from this callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingsItemClickedEvent(settingsItemClickEvent: SettingsItemClickEvent) {
        mPresenter.settingsItemClicked(settingsItemClickEvent.settingsItem)
    }

    /**
     * All four launch methods in this class route through here, so each launch is followed by
     * unregisterFromEventBus.
     */
    private fun startActivityForIntent(intent: Intent) {
        startActivity(intent)
        unregisterFromEventBus()
    }

    /**
     * Asks for two codes, and AUTHENTICATE stays disabled until both fields are non-empty.
     */
    override fun showDevelopmentModeAuthenticationDialog(){

        val builder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dev_mode_auth_dialog, null)
        builder.setView(dialogView)

        val code1Text = dialogView.findViewById<EditText>(R.id.code1TextInput)
        val code2Text = dialogView.findViewById<EditText>(R.id.code2TextInput)

        // The codes are passed exactly as typed, with no trimming. The verdict arrives through
        // onDevModeAuthenticationResponse.
        builder.setPositiveButton("AUTHENTICATE"){
            dialog, _ ->
                run {
                    val code1 = code1Text.text.toString()
                    val code2 = code2Text.text.toString()
                    mPresenter.authenticateDeveloperMode(code1, code2)
                }
        }

        builder.setNegativeButton("CANCEL") {
            dialog, _ -> dialog.dismiss()
        }

        val alertDialog = builder.create()
        // The buttons are fetched inside the show listener because an AlertDialog creates its
        // buttons only when it is shown.
        alertDialog.setOnShowListener {
            val authenticateButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            authenticateButton.isEnabled = false

            val watcher : TextWatcher = object :TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each watcher checks its own field's new text plus the other field's current
                    // text. For example, with code1 "12" and code2 empty the button is off; typing
                    // "3" into code2 turns it on.
                    authenticateButton.isEnabled = !s.isNullOrEmpty() && !code2Text.text.isNullOrEmpty()
                }
            }

            code1Text.addTextChangedListener(watcher)
            code2Text.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        authenticateButton.isEnabled = !s.isNullOrEmpty() && !code1Text.text.isNullOrEmpty()
                    }
                })

        }

        alertDialog.show()
    }

    /**
     * Edits the developer-mode extra value and enabled flag, pre-filled from LocalPreferences.
     */
    override fun showDevelopmentModeOptions() {

        val builder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dev_mode_options, null)
        builder.setView(dialogView)

        val devModeOptionText = dialogView.findViewById<EditText>(R.id.extra)
        devModeOptionText.inputType = InputType.TYPE_CLASS_TEXT
        val devModeOptionCheckbox = dialogView.findViewById<CheckBox>(R.id.isDevModeEnabled)

        // The field is filled only when a stored value exists; otherwise it keeps the layout's
        // text.
        LocalPreferences.getDevModeOptionExtraValue()?.let{
            val optionTextEditable = Editable.Factory.getInstance().newEditable(it)
            devModeOptionText.text = optionTextEditable
        }

        val isEnabled = LocalPreferences.getDevModeOptionIsEnabled()
        devModeOptionCheckbox.isChecked = isEnabled

        // Saves both values together, even if only one of them changed.
        builder.setPositiveButton("SAVE"){
            dialog, _ ->
                run{
                    val newExtra = devModeOptionText.text.toString()
                    val newIsEnabled = devModeOptionCheckbox.isChecked
                    LocalPreferences.saveDevModeOptionExtraValue(newExtra)
                    LocalPreferences.saveDevModeOptionIsEnabled(newIsEnabled)
                }
        }

        builder.setNegativeButton("CANCEL") {
                dialog, _ -> dialog.dismiss()
        }

        val alertDialog = builder.create()
        alertDialog.setOnShowListener {
            val saveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            // SAVE starts disabled even when the fields are pre-filled, so some change is needed
            // first. For example, with "abc" stored, ticking the box enables it; clearing the text
            // disables it again.
            saveButton.isEnabled = false

            devModeOptionCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
                run{
                    // Toggling the checkbox enables SAVE only if the text is non-empty, so an
                    // empty extra can never be saved from this dialog.
                    saveButton.isEnabled = !devModeOptionText.text.isNullOrEmpty()
                }
            }

            val watcher : TextWatcher = object :TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    saveButton.isEnabled = !s.isNullOrEmpty()
                }
            }
            devModeOptionText.addTextChangedListener(watcher)
            }

        alertDialog.show()
    }

    override fun onDevModeAuthenticationResponse(isDevModeAuthenticated: Boolean) {
        // The message is picked from the flag alone and shown in a dialog with a close button;
        // nothing else changes here.
        var message = "Authentication failed! \n Please try again"
        if (isDevModeAuthenticated) {
            message = "Authentication approved. \n Please restart the app to enable \n developer mode"
        }
        showDialogWithCloseButton(this, message)
    }
}
