package com.rensavel.WeatherEyeAndroid.core.map.animator;

import com.rensavel.WeatherEyeAndroid.core.map.component.IMapComponent;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;

/**
 * Interface for Map Layer Animation (per Layer type)
 *
 * Class implementing this interface will trigger the <code>OnAnimationListener</code> everytime
 * an animation frame happens.
 */
public interface IMapLayerAnimator {

	/**
	 * Sets the delay between animation of IMapComponent(s) in <code>IMapLayer</code>
	 * @param animationTime in milliseconds
	 */
	void setAnimationTime(int animationTime);

	/**
	 * Reset animation to position 0.
	 */
	void resetAnimation();

	/**
	 * Start the animation for current IMapLayer
	 */
	void startAnimation();

	/**
	 * Start the animation from the given component index
	 * @param componentIndex index of the component to show first
	 */
	void startAnimation(int componentIndex);

	/**
	 * Stop the animation after it starts
	 */
	void stopAnimation();

	/**
	 * OnAnimationListener will be notified when a new animation frame is displayed
	 * @param animationListener listener to notify
	 */
	void setAnimationListener(OnAnimationListener animationListener);

	/**
	 * Sets the reference to the IMapLayer
	 * @param layer layer to animate
	 */
	void setLayer(IMapLayer layer);

	/**
	 * OnAnimationListener triggered on any animation frame
	 */
	interface OnAnimationListener {

		/**
		 * Event is triggered when animation goes to next frame
		 * @param mapComponent is the current map component shown.
		 * @param index is the position of <code>IMapComponent</code> in <code>IMapLayer</code>.
		 */
		void onAnimation(IMapComponent mapComponent, int index);
	}
}
