/*
 * Pairs nested translators with the key that takes each one's flattened result.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.List;

public interface IDataProviderBuilder
{
	IDataProviderBuilder build(IDataProviderTranslator translator, String to);
	List<DataProviderBuild> getBuilders();	
}
