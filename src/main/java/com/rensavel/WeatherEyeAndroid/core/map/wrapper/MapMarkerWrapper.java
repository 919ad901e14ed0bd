/*
 * Adapts a Google Maps Marker to the app's IMapMarker interface. Visibility, removal, title, icon
 * and info-window calls go straight to the marker. Positions are converted through
 * MapWrapperHelper, and getId returns 0 for every marker.
 */
package com.rensavel.WeatherEyeAndroid.core.map.wrapper;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.rensavel.WeatherEyeAndroid.core.map.Position;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapMarker;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapComponent;

public class MapMarkerWrapper extends MapComponent implements IMapMarker
{
	protected final Marker marker;

	public MapMarkerWrapper(Marker marker)
	{
		this.marker = marker;
	}

	@Override
	public int getId()
	{
		return 0;
	}

	@Override
	public void show()
	{
		marker.setVisible(true);
	}

	@Override
	public void hide()
	{
		marker.setVisible(false);
	}

	@Override
	public void remove()
	{
		marker.remove();
	}

	@Override
	public Position getPosition()
	{
		// A null LatLng from the marker converts to a null Position rather than throwing.
		return MapWrapperHelper.toPosition(marker.getPosition());
	}

	@Override
	public void setPosition(Position position)
	{
		// A null position converts to a null LatLng, so the call is skipped and the marker keeps
		// its current place.
		LatLng latLng = MapWrapperHelper.toLatLng(position);
		if (latLng != null)
			marker.setPosition(latLng);
	}

	@Override
	public String getMessage()
	{
		return marker.getTitle();
	}

	@Override
	public void setMessage(String message)
	{
		marker.setTitle(message);
	}

	@Override
	public void setResourceId(int resourceId)
	{
		marker.setIcon(BitmapDescriptorFactory.fromResource(resourceId));
	}

	@Override
	public void showInfoWindow()
	{
		marker.showInfoWindow();
	}

}
