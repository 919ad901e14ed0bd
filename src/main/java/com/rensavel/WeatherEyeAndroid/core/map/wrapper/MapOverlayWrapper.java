/*
 * Adapts a Google Maps TileOverlay to IMapOverlay. Show and hide toggle the overlay's visibility,
 * remove takes it off the map, and getId returns 0 for every overlay.
 */
package com.rensavel.WeatherEyeAndroid.core.map.wrapper;

import com.google.android.gms.maps.model.TileOverlay;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapOverlay;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapComponent;

public class MapOverlayWrapper extends MapComponent implements IMapOverlay
{
	protected final TileOverlay overlay;

	public MapOverlayWrapper(TileOverlay overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public int getId()
	{
		return 0;
	}

	@Override
	public void show()
	{
		overlay.setVisible(true);
	}

	@Override
	public void hide()
	{
		overlay.setVisible(false);
	}

	@Override
	public void remove()
	{
		overlay.remove();
	}
}
