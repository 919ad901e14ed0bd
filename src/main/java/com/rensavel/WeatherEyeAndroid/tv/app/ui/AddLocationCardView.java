/*
 * Card with a fixed look: it only inflates the add_location_card layout into itself. It extends
 * the leanback card directly, so it holds no view model.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.rensavel.WeatherEyeAndroid.tv.R;

public class AddLocationCardView extends androidx.leanback.widget.BaseCardView {

	public AddLocationCardView(Context context) {
		super(context, null);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.add_location_card, this);
	}
}
