/*
 * Holds the mapper, assigner and builder for one collection. DataProviderManager uses all three
 * without null checks, so each must be set before the translator is collected.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

public class DataProviderTranslator implements IDataProviderTranslator
{
	protected IDataProviderMapper mapper;
	protected IDataProviderAssigner assigner;
	protected IDataProviderBuilder builder;
	
	public DataProviderTranslator(IDataProviderMapper mapper, IDataProviderAssigner assigner, IDataProviderBuilder builder)
	{
		this.mapper = mapper;
		this.assigner = assigner;
		this.builder = builder;
	}
	
	@Override
	public IDataProviderMapper getMapper()
	{
		return mapper;
	}

	@Override
	public IDataProviderAssigner getAssigner()
	{
		return assigner;
	}

	@Override
	public IDataProviderBuilder getBuilder()
	{
		return builder;
	}
	
}
