package com.rensavel.WeatherEyeAndroid.core.map.animator;

import android.os.Handler;
import android.os.Message;

import com.rensavel.WeatherEyeAndroid.core.map.component.IMapComponent;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;

public class RadarLayerAnimator implements IMapLayerAnimator {

	protected int componentShownIndex = 0;
	protected int animationTime = 1000;

	protected static final int ANIMATION_MSG = 0;

	protected IMapLayer layer;
	protected OnAnimationListener animationListener;

	/**
	 * Each message reschedules itself, then shows one component, hides all others and notifies the
	 * listener, so the loop runs until stopAnimation removes the pending message.
	 */
	protected Handler animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reschedules on every message, whatever its what value, so the loop keeps going. It
			// comes before the listener, so a stop or start from the listener has the last word.
			animationHandler.sendMessageDelayed(animationHandler.obtainMessage(ANIMATION_MSG), animationTime);

			if (msg.what == ANIMATION_MSG) {

				IMapComponent componentToShow = null;

				// Wraps back to the first component once the index passes the end, so the
				// animation loops; with zero components the listener gets null and index 0.
				if (componentShownIndex >= layer.getNumberOfComponents()) {
					componentShownIndex = 0;
				}

				for(int i = 0; i < layer.getNumberOfComponents(); i++) {
					if (i == componentShownIndex) {
						componentToShow = layer.getComponent(i);
						componentToShow.show();
					} else {
						layer.getComponent(i).hide();
					}
				}

				// Assumes a listener and a layer were set before starting; neither is checked for
				// null here.
				animationListener.onAnimation(componentToShow, componentShownIndex);
				componentShownIndex++;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public void setAnimationTime(int animationTime) {
		this.animationTime = animationTime;
	}

	@Override
	public void resetAnimation() {
		stopAnimation();
		componentShownIndex = 0;
	}

	@Override
	public void startAnimation() {
		// Removes any pending frame first so repeated starts never run two loops at once.
		stopAnimation();
		animationHandler.sendMessageDelayed(animationHandler.obtainMessage(ANIMATION_MSG), animationTime);
	}

	@Override
	public void startAnimation(int componentIndex) {
		// The index is not range-checked here; an index past the end wraps to 0 on the first
		// frame.
		this.componentShownIndex = componentIndex;
		startAnimation();
	}

	@Override
	public void stopAnimation() {
		animationHandler.removeMessages(ANIMATION_MSG);
	}

	@Override
	public void setAnimationListener(OnAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	public void setLayer(IMapLayer layer) {
		this.layer = layer;
	}
}
