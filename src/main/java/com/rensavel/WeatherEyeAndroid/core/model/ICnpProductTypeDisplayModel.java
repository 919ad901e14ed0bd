package com.rensavel.WeatherEyeAndroid.core.model;

/**
 * Read contract for showing a product type: title, description, and an icon chosen by Celsius
 * display.
 */
public interface ICnpProductTypeDisplayModel
{
	public abstract CnpProductType getCnpProductType();

	public abstract int getTitleResourceId();

	public abstract int getDescriptionResourceId();

	public abstract int getIconResourceId(boolean isCelcius);
}
