/*
 * Stores the tile width and height once, in the constructor, and reports them through the
 * IMapOverlayProvider getters.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

/**
 * Base for tile overlay providers: keeps the tile size, and subclasses build each tile's URL.
 */
public abstract class MapOverlayProvider implements IMapOverlayProvider
{
	/**
	 * Final, so the tile size never changes after construction.
	 */
	protected final int width;
	protected final int height;

	public MapOverlayProvider(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth()
	{
		return width;
	}

	@Override
	public int getHeight()
	{
		return height;
	}
}
