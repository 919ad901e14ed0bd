/*
 * Static helpers for map tiles; the class cannot be instantiated.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

/**
 * Tile helpers.
 */
public class MapUtil
{
	private MapUtil()
	{
	}

	/**
	 * Converts tile coordinates to a quadkey with one digit per zoom level, most significant level
	 * first. Each digit is the x bit plus twice the y bit at that level, so tile (3, 5) at zoom 3
	 * gives "213". Zoom 0 gives an empty string.
	 */
	public static String toQuadKey(int x, int y, int zoom)
	{
		StringBuilder quadKey = new StringBuilder();
		for (int i = zoom; i > 0; i--)
		{
			// Bit i-1 selects this level's branch; for zoom 3 the masks tested are 4, 2 and 1, in
			// that order.
			int mask = 1 << (i - 1);
			int digit = 0;
			if ((x & mask) != 0)
			{
				digit += 1;
			}
			if ((y & mask) != 0)
			{
				digit += 2;
			}
			// Each digit is 0 to 3 and is appended as a character.
			quadKey.append(digit);
		}
		return quadKey.toString();
	}
}
