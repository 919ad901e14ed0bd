/*
 * Renders a TV settings list in which each SettingsItem becomes one of three row kinds, chosen by
 * its id or parentId: a plain text option, an about row or a year-of-birth picker.
 * onBindViewHolder stores the item in the row view's tag before calling the holder's bind, and
 * both bind and the click listeners read it back from there. Clicks and chosen years are posted as
 * SettingsItemClickEvent on the default EventBus. The adapter only reads saved choices from
 * LocalPreferences to decide which row to highlight. selectedView is shared by the click listener
 * and TextOptionViewHolder.bind, so a new choice clears the previous highlight, and the nested
 * VerticalGridViewAdapter reports a tapped year back through YearSelectedListener.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.SettingsItemClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsContent
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsItem

import org.greenrobot.eventbus.EventBus

/**
 * mValues is indexed by adapter position in getItemViewType and onBindViewHolder, and this class
 * never changes it.
 */
class SettingsListRecyclerViewAdapter(private val mValues: List<SettingsItem>) : RecyclerView.Adapter<SettingsListRecyclerViewAdapter.ViewHolder>() {

    /**
     * The row now drawn as selected; it is written by TextOptionViewHolder.bind when a row matches
     * the saved choice and by updateSelectedView on click, so the next click can clear it.
     */
    private var selectedView: View? = null

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value falls through to the text option layout.
     */
    companion object {
        private const val VIEW_TYPE_TEXT_OPTION = 1
        private const val VIEW_TYPE_NUMBER_PICKER = 2
        private const val VIEW_TYPE_ABOUT_ITEM = 3
    }

    /**
     * Listeners are attached once per created view, not on each bind, and read the item from the
     * tag at click time, so a recycled view reports whatever item it was last bound to. The number
     * picker row gets no listener; its input arrives through onYearSelected.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return when (viewType) {
            VIEW_TYPE_NUMBER_PICKER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_settings_item_number_picker, parent, false)
                NumberPickerViewHolder(view)
            }
            VIEW_TYPE_ABOUT_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_settings_about_item, parent, false)
                // About rows still post a click event, but false keeps them from ever taking the
                // selection highlight.
                view.setOnClickListener(getClickListener(false))
                AboutItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_settings_item, parent, false)
                view.setOnClickListener(getClickListener(true))
                TextOptionViewHolder(view)
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The tag must be set before bind, because every holder's bind and the click listener cast
        // it back to SettingsItem.
        val item = mValues[position]
        with(holder.mView) {
            tag = item
        }
        holder.bind()
    }

    override fun getItemCount(): Int = mValues.size

    /**
     * The year picker id is checked first, so that id wins over an id_about parent. Example: id
     * "id_version" with parentId "id_about" gives VIEW_TYPE_ABOUT_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mValues[position].id == "id_year_picker" -> VIEW_TYPE_NUMBER_PICKER
            mValues[position].parentId == "id_about" -> VIEW_TYPE_ABOUT_ITEM
            else -> VIEW_TYPE_TEXT_OPTION
        }
    }

    /**
     * The event is posted on every click, but only leaf items (settingsList null or empty) in
     * selectable rows move the highlight, so a row that opens a submenu does not stay marked.
     */
    private fun getClickListener(isSelectable: Boolean): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                val item = view.tag as SettingsItem
                EventBus.getDefault().post(SettingsItemClickEvent(item))
                val hasSubItems = item.settingsList?.let { return@let it.isNotEmpty() } ?: false
                if (!hasSubItems && isSelectable) {
                    updateSelectedView(view)
                }
            }
        }
    }

    /**
     * Clears the old highlight before marking v; passing null only clears it.
     */
    private fun updateSelectedView(v: View?) {
        selectedView?.let {
            it.isSelected = false
        }
        selectedView = v
        selectedView?.let {
            it.isSelected = true
        }
    }


    /**
     * Declared inner so subclasses can reach the adapter's selectedView and updateSelectedView.
     */
    abstract inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        abstract fun bind()
    }

    inner class TextOptionViewHolder(mView: View) : ViewHolder(mView) {

        /**
         * Kept public because VerticalGridViewAdapter writes year text straight into it.
         */
        val mContentView: TextView = mView.findViewById(R.id.text_option_view)

        override fun bind() {

            val item = mView.tag as SettingsItem
            // FAQ entries show their value as is; other items show the localized title, falling back to the key
            if (item.parentId == "id_faqs" || item.parentId == "id_faq_questions") {
                mContentView.text = item.settingsItemValue
            } else {
                mContentView.text = if (DictionaryPreferences.getStringLocale(item.titleKey).isNotEmpty()) DictionaryPreferences.getStringLocale(item.titleKey) else item.titleKey
            }

            // Matching against the saved choice for the same parentId restores the highlight after
            // scrolling; the else branch matters because a recycled view may still carry
            // isSelected from an earlier row.
            val selectedId = item.id
            val savedSelectedId = LocalPreferences.getSelectedSettingsItem(item.parentId)?.id
            if (selectedId == savedSelectedId) {
                mView.isSelected = true
                selectedView = mView
            } else {
                mView.isSelected = false
            }
        }
    }

    inner class AboutItemViewHolder(mView: View) : ViewHolder(mView) {

        private val titleView: TextView = mView.findViewById(R.id.about_title_view)
        private val descriptionView: TextView = mView.findViewById(R.id.about_title_detail_view)

        override fun bind() {
            val item = mView.tag as SettingsItem
            val titleLocale = DictionaryPreferences.getStringLocale(item.titleKey)
            // With no dictionary text for the key, the title view is hidden instead of showing an
            // empty line.
            if (titleLocale.isBlank()) {
                titleView.visibility = View.GONE
            } else {
                titleView.text = titleLocale
            }
            // The version row shows a fixed string, the serial row shows the serial plus a live TV
            // authentication flag, and all other rows show the localized text for
            // settingsItemValue, using an empty key when it is null.
            if (item.id == "id_version") {
                descriptionView.text = "4.3.0"
            } else if (item.id == "id_serial_no") {
                val serialNumber = LocalPreferences.getDeviceSerialNumber()
                // The sentinel string, null and empty all give an empty description. Example:
                // serial "ABC123" with authentication true shows "ABC123    Y", with four spaces
                // between.
                if (serialNumber != "SERIAL_NO_NOT_RETRIEVED" && !serialNumber.isNullOrEmpty()) {
                    val authenticationStatus: String = if (LocalPreferences.getIsLiveTvAuthenticated()) {
                        "Y"
                    } else {
                        "N"
                    }
                    descriptionView.text = if (serialNumber != null) "$serialNumber    $authenticationStatus" else ""
                } else {
                    descriptionView.text = ""
                }
            }
            else {
                descriptionView.text = DictionaryPreferences.getStringLocale(item.settingsItemValue ?: "")
            }
        }
    }

    /**
     * Implements YearSelectedListener so the grid adapter can hand a chosen year back to this row.
     */
    inner class NumberPickerViewHolder(mView: View) : ViewHolder(mView), YearSelectedListener {

        private val verticalGridView: VerticalGridView = mView.findViewById(R.id.year_of_birth_picker)
        private val selectedYearOfBirthView: TextView = mView.findViewById(R.id.selected_year_of_birth)

        override fun bind() {
            // Each bind builds a new VerticalGridViewAdapter, which reads the saved year again in
            // its init.
            val yearsList = SettingsContent.getYearsPickerList()
            verticalGridView.setAdapter(VerticalGridViewAdapter(yearsList, this))
            verticalGridView.windowAlignment = VerticalGridView.WINDOW_ALIGN_NO_EDGE
            selectedYearOfBirthView.setOnClickListener {
                toggleYearPicker(true)
            }

            // A saved year collapses the grid to the text view and scrolls to that year; with
            // none, the grid opens at the middle, for example index 50 of a 100-entry list.
            val yearOfBirthString = LocalPreferences.getSelectedSettingsItem("id_year_of_birth")?.settingsItemValue
            if (!yearOfBirthString.isNullOrEmpty()) {
                toggleYearPicker(false)
                selectedYearOfBirthView.text = yearOfBirthString
                verticalGridView.smoothScrollToPosition(yearsList.indexOf(yearOfBirthString))
            } else {
                toggleYearPicker(true)
                verticalGridView.smoothScrollToPosition(yearsList.size / 2)
            }
        }

        /**
         * Writes the year into the bound item's settingsItemValue and posts it as a click event;
         * storing it is left to whoever receives the event.
         */
        override fun onYearSelected(year: String) {
            toggleYearPicker(false)
            selectedYearOfBirthView.text = year
            val item = mView.tag as SettingsItem
            item.settingsItemValue = year
            EventBus.getDefault().post(SettingsItemClickEvent(item))
        }

        /**
         * Keeps exactly one of the grid and the text view visible.
         */
        fun toggleYearPicker(show: Boolean) {
            verticalGridView.visibility = if (show) View.VISIBLE else View.GONE
            selectedYearOfBirthView.visibility = if (show) View.GONE else View.VISIBLE
        }

    }

    interface YearSelectedListener {
        fun onYearSelected(year: String)
    }

    /**
     * Reuses the text option layout and holder but sets text and tag itself without calling bind,
     * since its tag is a year String, not a SettingsItem.
     */
    inner class VerticalGridViewAdapter(private val mValues: List<String>, val listener: YearSelectedListener) : RecyclerView.Adapter<TextOptionViewHolder>() {

        /**
         * Separate from the outer adapter's selectedView; it tracks the highlighted year within
         * this grid only.
         */
        private var selectedView: View? = null
        var selectedValue: String? = null

        /**
         * Starts from the saved year so the matching cell is highlighted on first bind.
         */
        init {
            val selectedYear = LocalPreferences.getSelectedSettingsItem("id_year_of_birth")
            selectedValue = selectedYear?.settingsItemValue
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextOptionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_settings_item, parent, false)
            val textView = view.findViewById<TextView>(R.id.text_option_view)
            centerText(textView)
            return TextOptionViewHolder(view)
        }

        override fun getItemCount(): Int = mValues.size

        override fun onBindViewHolder(holder: TextOptionViewHolder, position: Int) {
            holder.mContentView.text = mValues[position]
            holder.mView.tag = mValues[position]
            // A new listener is set on each bind and reads the year from the tag, so it follows
            // whatever value a recycled view now holds.
            holder.mView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    selectedValue = view?.tag as String
                    // The picker row is told first, then the highlight moves to the tapped cell.
                    listener.onYearSelected(selectedValue!!)
                    view?.let { updateSelectedView(it) }
                }
            })

            // Resetting isSelected in the else branch clears highlights left on recycled cells.
            if (selectedValue == mValues[position]) {
                holder.mView.isSelected = true
                selectedView = holder.mView
            } else {
                holder.mView.isSelected = false
            }
        }

        fun updateSelectedView(view: View) {
            selectedView?.let {
                it.isSelected = false
            }
            selectedView = view
            selectedView?.let {
                it.isSelected = true
            }
        }

        /**
         * Clears the layout's padding and centers the text for year cells, once per created view.
         */
        private fun centerText(textView: TextView) {
            textView.apply {
                setPadding(0, 0, 0, 0)
                textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            }
        }
    }

}
