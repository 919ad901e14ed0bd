/*
 * Base activity that sets a 32-bit dithered window, forwards resume, pause and destroy to
 * registered RensavelView children, and reports tracking start and stop. The pause flag it keeps
 * backs isCanceled.
 */
package com.rensavel.WeatherEyeAndroid.core.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.comscore.instrumentation.InstrumentedActivity;
import com.rensavel.WeatherEyeAndroid.core.service.ICancelable;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.core.ui.RensavelView;

import java.util.ArrayList;

/**
 * Base activity that forwards lifecycle events to the registered RensavelView children and reports
 * paused state through ICancelable.
 */
public class RensavelActivity extends InstrumentedActivity implements ICancelable {
	
	private ArrayList<RensavelView> subRensavelViews = new ArrayList<RensavelView>();
	private boolean isOnPause;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Window window = getWindow();
    	// The window format and flags are set before super.onCreate so they are in place before
    	// any content is attached.
    	window.setFormat(PixelFormat.RGBA_8888);
    	window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    	
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
    protected void onResume() {
		
		// Child views are resumed before super.onResume, and the pause flag is cleared only after
		// that.
		for (RensavelView currentView : subRensavelViews) {
			currentView.onResume();
		}
		
        super.onResume();
        isOnPause = false;
        
        TrackingManager.trackStart(this);
    }
	
	@Override
    protected void onPause() {
		
		// Child views are paused before super.onPause; the flag then makes isCanceled return true
		// until the next onResume.
		for (RensavelView currentView : subRensavelViews) {
			currentView.onPause();
		}

        super.onPause();
        isOnPause = true;

    	TrackingManager.trackStop(this);
    }
	
	@Override
    protected void onDestroy() {
		
		for (RensavelView currentView : subRensavelViews) {
			currentView.onDestroy();
		}

		// Clearing the list drops the references so destroyed views are not notified again.
		subRensavelViews.clear();

		super.onDestroy();
	}

	public void addRensavelView(RensavelView rensavelView) {
		// No duplicate check, so a view added twice receives each lifecycle call twice.
		subRensavelViews.add(rensavelView);
	}

	public void removeRensavelView(RensavelView rensavelView) {
		if (rensavelView != null) {
			subRensavelViews.remove(rensavelView);
		}
	}


	@Override
	public boolean isCanceled() {
		return isOnPause;
	}

}
