/*
 * Implements every IMapLayerAnimator method with an empty body, so a layer can hold an animator on
 * which every timing, start, stop, listener and layer call does nothing.
 */
package com.rensavel.WeatherEyeAndroid.core.map.animator;

import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;

public class NoLayerAnimator implements IMapLayerAnimator {
	@Override
	public void setAnimationTime(int animationTime) { }

	@Override
	public void resetAnimation() { }

	@Override
	public void startAnimation() { }

	@Override
	public void startAnimation(int componentIndex) { }

	@Override
	public void stopAnimation() { }

	@Override
	public void setAnimationListener(OnAnimationListener animationListener) { }

	@Override
	public void setLayer(IMapLayer layer) { }
}
