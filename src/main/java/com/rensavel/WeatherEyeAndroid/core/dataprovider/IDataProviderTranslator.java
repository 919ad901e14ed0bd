package com.rensavel.WeatherEyeAndroid.core.dataprovider;

/**
 * 
 * IDataProviderTranslator groups the mapper, assigner and builder
 * used to collect data from the registered providers.
 * 
 */
public interface IDataProviderTranslator
{
	/**
	 * The three parts of a translation: mapping, constants and nested builds.
	 */
	IDataProviderMapper getMapper();
	IDataProviderAssigner getAssigner();
	IDataProviderBuilder getBuilder();
}
