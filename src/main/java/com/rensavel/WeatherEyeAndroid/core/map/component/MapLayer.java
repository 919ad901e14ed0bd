/*
 * Groups map components in the order they were added. show, hide and remove reset the animation
 * first and then apply to every component. showComponent shows one component and hides all the
 * others. The id is the ordinal of the layer type, so two layers of the same type report the same
 * id.
 */
package com.rensavel.WeatherEyeAndroid.core.map.component;

import com.rensavel.WeatherEyeAndroid.core.map.LayerType;
import com.rensavel.WeatherEyeAndroid.core.map.animator.IMapLayerAnimator;
import com.rensavel.WeatherEyeAndroid.core.map.animator.NoLayerAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides common functionality for layer operations
 * 
 *
 */
public class MapLayer extends MapComponent implements IMapLayer {

	protected IMapLayerAnimator mapAnimator;
	/**
	 * addComponent skips null, so the loops below never call a method on a null entry.
	 */
	protected List<IMapComponent> components = new ArrayList<IMapComponent>();
	protected LayerType layerType;

	public MapLayer(LayerType layerType) {
		this.layerType = layerType;
	}

	@Override
	public IMapLayer addComponent(IMapComponent component) {
		if (component != null) {
			components.add(component);
		}
		return this;
	}
	
	@Override
	public IMapComponent getComponent(int number) {
		// An index out of range returns null instead of throwing: with two components, index 2 or
		// -1 gives null.
		return (number >= 0 && number < components.size()) ? components.get(number) : null;
	}
	
	@Override
	public LayerType getLayerType() {
		return layerType;
	}

	@Override
	public void showComponent(int index) {
		// An index that matches no position hides every component.
		for (int idx = 0; idx < components.size(); idx++) {
			if (idx == index) {
				components.get(idx).show();
			}
			else {
				components.get(idx).hide();
			}
		}
	}

	@Override
	public int getNumberOfComponents() {
		return components.size();
	}

	@Override
	public IMapLayerAnimator getAnimator() {
		// Falls back to a NoLayerAnimator, so show, hide and remove always have an animator to
		// reset.
		if (mapAnimator == null) {
			mapAnimator = new NoLayerAnimator();
		}
		return mapAnimator;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer#setAnimator(com.rensavel.WeatherEyeAndroid.core.map.animator.IMapLayerAnimator)
	 */
	@Override
	public void setAnimator(IMapLayerAnimator animator) {
			// Passing null makes the next getAnimator call install the default. A non-null
			// animator is given this layer.
			mapAnimator = animator;
			if (mapAnimator != null) {
				animator.setLayer(this);
			}
	}

	/*
	 * (non-Javadoc)
	 * @see com.rensavel.WeatherEyeAndroid.core.map.component.IMapComponent#getId()
	 */
	@Override
	public int getId() {
		return getLayerType().ordinal();
	}

	/*
	 * (non-Javadoc)
	 * @see com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer#show()
	 */
	@Override
	public void show() {
		// The animation is reset before the components change visibility.
		getAnimator().resetAnimation();
		doShow();
	}

	/*
	 * (non-Javadoc)
	 * @see com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer#hide()
	 */
	@Override
	public void hide() {
		getAnimator().resetAnimation();
		doHide();
	}

	/*
	 * (non-Javadoc)
	 * @see com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer#remove()
	 */
	@Override
	public void remove() {
		getAnimator().resetAnimation();
		doRemove();
	}

	protected void doRemove() {
		for (IMapComponent curComponent : components) {
			curComponent.remove();
		}
	}

	protected void doShow() {
		for (IMapComponent curComponent : components) {
			curComponent.show();
		}
	}

	protected void doHide() {
		for (IMapComponent curComponent : components) {
			curComponent.hide();
		}
	}
}
