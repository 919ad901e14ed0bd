/*
 * Connects Leanback's untyped Presenter callbacks to typed card methods. Each bound item is cast
 * to Card and each view to the subclass's card view type T, so subclasses supply only onCreateView
 * and the typed onBindViewHolder.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.view.ViewGroup

import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.Presenter

import com.rensavel.WeatherEyeAndroid.tv.models.Card

abstract class AbstractCardPresenter<T : BaseCardView>(val context: Context) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return Presenter.ViewHolder(this.onCreateView())
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Both casts are unchecked: an item that is not a Card throws a ClassCastException here,
        // and a view that is not a T throws where the subclass uses it.
        onBindViewHolder(item as Card, viewHolder.view as T)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        onUnbindViewHolder(viewHolder.view as T)
    }

    protected abstract fun onCreateView(): T

    fun onUnbindViewHolder(cardView: T) {}
    abstract fun onBindViewHolder(card: Card, cardView: T)
}
