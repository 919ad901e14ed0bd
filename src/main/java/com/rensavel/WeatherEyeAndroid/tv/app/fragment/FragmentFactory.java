/*
 * Maps the five section constants to row fragments and builds the headers fragment that lists the
 * same sections. Each header item's id is its matching constant, so an id taken from a header can
 * be passed straight to getRowsFragment.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.content.Context;
import androidx.leanback.widget.HeaderItem;

import com.rensavel.WeatherEyeAndroid.tv.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentFactory {

	public static final int VIDEOS_FRAGMENT = 0;
	public static final int WEATHER_FRAGMENT = 1;
	public static final int PHOTOS_FRAGMENT = 2;
	public static final int MAPS_FRAGMENT = 3;
	public static final int SETTINGS_FRAGMENT = 4;

	/**
	 * Any value outside 0 to 4 falls back to a VideoFragment, so 7 gives the same result as
	 * VIDEOS_FRAGMENT.
	 */
	public static MainRowsFragment getRowsFragment(int fragmentType)
	{
		MainRowsFragment rowFragment;

		switch (fragmentType)
		{
			case VIDEOS_FRAGMENT:
				rowFragment = new VideoFragment();
				break;
			case WEATHER_FRAGMENT:
				rowFragment = new WeatherFragment();
				break;
			case PHOTOS_FRAGMENT:
				rowFragment = new PhotoFragment();
				break;
			case MAPS_FRAGMENT:
				rowFragment = new MapsFragment();
				break;
			case SETTINGS_FRAGMENT:
				rowFragment = new SettingsFragment();
				break;
			default:
				rowFragment = new VideoFragment();
				break;
		}

		return rowFragment;
	}

	public static MainHeadersFragment getHeadersFragment(Context context)
	{
		// setup headers
		List<HeaderItem> headerItems = new ArrayList<>();
		// The order of these calls sets the order of the header list, while each id is fixed by
		// its constant.
		headerItems.add(new HeaderItem(VIDEOS_FRAGMENT, context.getString(R.string.header_videos)));
		headerItems.add(new HeaderItem(WEATHER_FRAGMENT, context.getString(R.string.header_weather)));
		headerItems.add(new HeaderItem(PHOTOS_FRAGMENT, context.getString(R.string.header_photos)));
		headerItems.add(new HeaderItem(MAPS_FRAGMENT, context.getString(R.string.header_maps)));
		headerItems.add(new HeaderItem(SETTINGS_FRAGMENT, context.getString(R.string.header_settings)));

		// setup headers fragment
		MainHeadersFragment headersFragment = new MainHeadersFragment();
		// This only stores the list. The headers fragment turns it into rows once its activity is
		// created.
		headersFragment.setHeaderItems(headerItems);
		return headersFragment;
	}
}
