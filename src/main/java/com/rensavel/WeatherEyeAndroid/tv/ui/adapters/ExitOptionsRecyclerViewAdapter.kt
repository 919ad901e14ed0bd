/*
 * Lists exit choices as clickable rows and closes the hosting activity when one is picked.
 * onBindViewHolder stores each option's text in the row's tag. The holder's click handler compares
 * that tag with the localized yes string to decide whether to set the exit result before
 * finishing. The context passed in must be an Activity, since the click handler casts it to one.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.ExitConfirmActivity

class ExitOptionsRecyclerViewAdapter(private val context: Context, private val options: List<String>) :
    RecyclerView.Adapter<ExitOptionsRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_exit_option_item, parent, false)
        return ViewHolder(view, context)
    }

    override fun getItemCount(): Int { return options.size }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mValue = options[position]
        holder.view.findViewById<TextView>(R.id.text_option_view).text = mValue
        // The tag carries the label, so onClick can recognize the yes option without knowing the
        // row's position.
        holder.view.tag = mValue
    }

    class ViewHolder(v: View, context: Context) : RecyclerView.ViewHolder(v), View.OnClickListener {

        var view: View
        var mContext: Context?

        init {
            view = v
            view.setOnClickListener(this)
            mContext = context
        }

        override fun onClick(view: View) {
            if(view.tag == DictionaryPreferences.getStringLocale("app_YES")){
                // Result code 1 tells the caller to exit the app
                (mContext as Activity).setResult(ExitConfirmActivity.RESULT_CODE_EXIT_APP)
            }
            (mContext as Activity).finish()
        }
    }
}
