/*
 * Shows a row header as a TextView label taken from a custom layout. It expects each header row
 * item to be a PageRow and shows that row's header item name.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter

import com.rensavel.WeatherEyeAndroid.tv.R

class CustomHeaderPresenter : RowHeaderPresenter() {
    override fun onCreateViewHolder(viewGroup: ViewGroup): RowHeaderPresenter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.custom_header_item, null)
        val viewHolder = RowHeaderPresenter.ViewHolder(view)
        // A select level of 0 starts each new header in its unselected state until the browse
        // fragment changes the level.
        setSelectLevel(viewHolder, 0f)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, o: Any) {
        // Only PageRow items are accepted; any other row type throws a ClassCastException on this
        // cast.
        val headerItem = (o as PageRow).headerItem
        val rootView: View = viewHolder.view
        val label = rootView.findViewById(R.id.header_label) as TextView
        label.text = headerItem.name
    }
}
