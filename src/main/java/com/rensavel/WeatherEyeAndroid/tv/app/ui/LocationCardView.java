/*
 * Card for one location that binds a LocationModel to a short name and a follow-me icon, and adds
 * an edit mode through a remove overlay. A long press on a card that is not follow-me shows the
 * overlay after a short delay. While the overlay is visible, D-pad up asks to remove the location
 * and left or right ask to move it, while Back, a click or any focus change hides it again. Each
 * request goes to its listener together with the bound model.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.util.LocationUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.UriUtil;

public class LocationCardView extends BaseCardView {
	
	private View locationView;
	private LocationModel location;
	private SimpleDraweeView locationImageView;
	private TextView locationNameView;
	private ImageView locationIconView;
	private ImageView weatherIconView;
	private TextView temperatureView;
	private View removeLocationOverlay;
	private View arrowsOverlay;
	private OnLocationClickedListener onLocationClickedListener;
	private OnRemoveLocationPressedListener onRemoveLocationPressedListener;
	private OnMoveLocationPressedListener onMoveLocationPressedListener;
	
	public void setOnRemoveLocationPressedListener(
			OnRemoveLocationPressedListener onRemoveLocationPressedListener) {
		this.onRemoveLocationPressedListener = onRemoveLocationPressedListener;
	}

	public void setOnLocationClickedListener(
			OnLocationClickedListener onLocationClickedListener) {
		this.onLocationClickedListener = onLocationClickedListener;
	}
	
	public void setOnMoveLocationPressedListener(
			OnMoveLocationPressedListener onMoveLocationPressedListener) {
		this.onMoveLocationPressedListener = onMoveLocationPressedListener;
	}

	public LocationCardView(Context context) {
		super(context);

		locationView = LayoutInflater.from(context).inflate(R.layout.location_card, this);
		
		locationImageView = (SimpleDraweeView) locationView.findViewById(R.id.location_image);
		locationNameView = (TextView) locationView.findViewById(R.id.location_name);
		locationIconView = (ImageView) locationView.findViewById(R.id.location_icon);
		weatherIconView = (ImageView) locationView.findViewById(R.id.location_weather_icon);
		temperatureView = (TextView) locationView.findViewById(R.id.location_weather_temperature);
		removeLocationOverlay = locationView.findViewById(R.id.location_remove_overlay);
		arrowsOverlay = locationView.findViewById(R.id.location_arrows_overlay);

		setOnKeyListener(new OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Keys are consumed only while the remove overlay is visible; otherwise returning
				// false leaves normal leanback navigation untouched.
				boolean handled = false;
				
				if(removeLocationOverlay.getVisibility() == View.VISIBLE){
					// Actions fire on key release, so a press triggers once; presses of up, left
					// and right are consumed below so focus does not leave the card in edit mode.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						// Back only closes the overlay and calls no listener.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							removeLocationOverlay.setVisibility(View.GONE);
							handled = true;
						}else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							// A missing listener still counts as handled, so the key never falls
							// through to navigation while editing.
							if(onRemoveLocationPressedListener != null)
								onRemoveLocationPressedListener.OnRemoveLocationPressed(location);
							handled = true;
						}else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
							if(onMoveLocationPressedListener != null)
								onMoveLocationPressedListener.onMoveLeftPressed(location);
							handled = true;
						}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							if(onMoveLocationPressedListener != null)
								onMoveLocationPressedListener.onMoveRightPressed(location);
							handled = true;
						}
					}
					else if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							// Pressing up first recolours the overlay to the remove colour as
							// feedback; the removal request waits for the release.
							removeLocationOverlay.setBackgroundResource(R.color.remove_location_bg);
							handled = true;
						}
						else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
							handled = true;
						}
					}
				}
				
				return handled;
			}});
		
		setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// In edit mode a click only closes the overlay, so the centre button cancels
				// editing instead of opening the location.
				if(removeLocationOverlay.getVisibility() == View.VISIBLE){
					removeLocationOverlay.setVisibility(View.GONE);
				}else{
					if(onLocationClickedListener != null)
						onLocationClickedListener.OnLocationSelected(location);
				}
			}});
		
		setOnLongClickListener(new OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				// The follow-me card never enters edit mode, yet returning true still consumes the
				// long press so no click follows it.
				if(!isFollowMeLocationCard()){
					// After 200 ms the overlay fades in with the edit colour and the arrows
					// overlay is set INVISIBLE. It is still drawn while its fade-out runs, which
					// starts after a 1000 ms offset, so the arrows stay briefly and then fade.
					locationView.postDelayed(new Runnable() {

						// Context is taken when the Runnable is created, not when it runs.
						Context context = getContext();

						@Override
						public void run() {
							Animation fadeIn = AnimationUtils.loadAnimation(
									context, android.R.anim.fade_in);
							removeLocationOverlay.startAnimation(fadeIn);
							removeLocationOverlay.setVisibility(View.VISIBLE);
							removeLocationOverlay.setBackgroundResource(R.color.edit_location_bg);

							Animation fadeOut = AnimationUtils.loadAnimation(
									context, android.R.anim.fade_out);
							fadeOut.setStartOffset(1000);
							arrowsOverlay.startAnimation(fadeOut);
							arrowsOverlay.setVisibility(View.INVISIBLE);
						}
					}, 200);
				}
				return true;
			}});
		
		setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus loss or gain both hide the overlay, so edit mode never carries over to
				// another card.
				removeLocationOverlay.setVisibility(View.GONE);
			}});
	}
	
	@Override
	protected void onSetViewModel(Object viewModel){
		// The cast throws ClassCastException for any other model type, and a null model throws no
		// later than the isFollowMe call.
		location = (LocationModel)viewModel;
		setLocationName(LocationUtil.getShortLocationName(location));
		showLocationIcon(location.isFollowMe());
	}
	
	/**
	 * Does nothing when the layout has no image view, and returns this for chaining.
	 */
	public LocationCardView setLocationImage(String url){
        if (locationImageView != null) {
        	locationImageView.setImageURI(UriUtil.parse(url));
        }
        
  		return this;
	}
	
	/**
	 * With no model bound yet the card counts as not follow-me, so a long press can still open
	 * edit mode.
	 */
	private boolean isFollowMeLocationCard(){
		return location != null && location.isFollowMe();
	}
	
	private void showLocationIcon(boolean showIcon){
		if(this.locationIconView != null){
			if(showIcon){
				locationIconView.setVisibility(View.VISIBLE);
			}else{
				locationIconView.setVisibility(View.GONE);
			}
		}
	}
	
	private LocationCardView setLocationName(CharSequence locationName){
		if(this.locationNameView != null)
			locationNameView.setText(locationName);
		
		return this;
	}
	
	private LocationCardView setTemperature(CharSequence temperature){
		if(this.temperatureView != null)
			temperatureView.setText(temperature);
		
  		return this;
	}
	
	private LocationCardView setWeatherIcon(Drawable icon){
		if(this.weatherIconView != null)
			weatherIconView.setImageDrawable(icon);
		
  		return this;
	}
	
	/**
	 * Each of these listeners receives the bound LocationModel typed as Object.
	 */
	public interface OnLocationClickedListener{
		void OnLocationSelected(Object viewModel);
	}
	
	public interface OnRemoveLocationPressedListener{
		void OnRemoveLocationPressed(Object viewModel);
	}
	
	public interface OnMoveLocationPressedListener{
		void onMoveLeftPressed(Object viewModel);
		void onMoveRightPressed(Object viewModel);
	}
}
