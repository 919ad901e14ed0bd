/*
 * Collects data from named providers held in a shared static registry and merges it into one
 * result. A translator drives the merge. Its assigner supplies fixed values. Its builder runs
 * nested translators, and each result is flattened into one string. Its mapper names sources,
 * which are read from the metadata or fetched from the provider registered under that name. Every
 * answer goes into one shared CollectionData, and after each write the expected keys (mapper
 * destinations plus build targets) are checked. The caller's callback fires once they are all
 * present, with a null data name.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * DataProviderManager centralize all the collect and broadcast for all the IDataProvider and IDataProviderTranslator
 * registration for the whole application. Any Data Module can register its own IDataProvider to provide data for 
 * controlled DataItems.
 * 
 */
public class DataProviderManager
{
	/**
	 * Keyed by data name; a later register call with the same name replaces the earlier provider.
	 */
	private static Map<String, IDataProvider> dataProviderContainer = new HashMap<String, IDataProvider>();
	private static DataProviderManager dataProviderManager = new DataProviderManager();

	/**
	 * Gives the provider the name it is stored under, then returns the shared instance so calls
	 * can be chained.
	 */
	public static<T extends IData> DataProviderManager register(String dataToProvide, IDataProvider<T> dataProvider)
	{
		dataProvider.setDataName(dataToProvide);
		dataProviderContainer.put(dataToProvide, dataProvider);
		return dataProviderManager;
	}
	
	public static void getData(String dataName, Map<String, Object> metadata, DataProviderCallback<IData> callback)
	{
		if (dataProviderContainer.containsKey(dataName))
		{
			dataProviderContainer.get(dataName).getData(metadata, callback);
		}
		else
		{
			// An unknown name still answers, synchronously and with null data, so a collection
			// waiting on it can finish.
			callback.onDataReady(dataName, null);
		}		
	}
	
	public static void getData(
			final Map<String, Object> metadata, 
			final IDataProviderTranslator translator,
			final DataProviderCallback<IData> callback)
	{
		final CollectionData collectedData = new CollectionData();
		final DataProviderCallback<IData> collectedCallback = callback;
		final List<String> dataToCollect = translator.getMapper().getSources();

		// A null metadata becomes an empty map, so the containsKey checks below work and providers
		// get a non-null map.
		Map<String, Object> inputData = metadata != null ? metadata : new HashMap<String, Object>();
		boolean pendingData = false;
		
		for (DataProviderAssignment assignment : translator.getAssigner().getAssignments())
		{
			// Fixed values go in before any provider or build is asked.
			collectedData.put(assignment.getAssignTo(), assignment.getValue());
		}
		
		for (final DataProviderBuild build : translator.getBuilder().getBuilders())
		{
			// Build targets are among the expected keys, so any build makes the final fallback
			// call below unnecessary.
			pendingData = true;
			// The nested translator is collected with the same metadata, and its merged result is
			// flattened to one string under the build's target.
			getData(inputData, build.getTranslator(), new DataProviderSingleCallback<IData>()
			{
				String fieldName = build.getTo();
				
				@Override
				public void doOnDataReady(String dataName, IData data)
				{
					collectedData.put(fieldName, dataToString(data));
					notifyDataCollected(collectedData, getDataToCollect(translator), collectedCallback);
				}
			});			
		}
		
		for (final String dataToCollectName : dataToCollect)
		{
			if (inputData.containsKey(dataToCollectName))
			{
				// A source found in the metadata is copied straight to its mapped destinations; a
				// root of dotted field names gives its value to each of them.
				DataProviderMap map = translator.getMapper().resolve(dataToCollectName);
				for (String fieldToCollect : map.getSources())
				{
					collectedData.put(map.resolve(fieldToCollect), inputData.get(dataToCollectName));
				}
				
				// A provider or build may already have answered synchronously, so this write can
				// be the one that completes the set.
				if (pendingData)
				{
					notifyDataCollected(collectedData, getDataToCollect(translator), collectedCallback);
				}
			}
			else 
			{
				pendingData = true;
				getData(dataToCollectName, inputData, new DataProviderSingleCallback<IData>()
				{
					@Override
					public void doOnDataReady(String dataName, IData data)
					{
						DataProviderMap map = translator.getMapper().resolve(dataName);
						for (String fieldToCollect : map.getSources())
						{							
							// A null answer still puts every mapped destination, with a null
							// value. For the source HomeLocation.PlaceCode, get receives the full
							// dotted name, which is the key a package named HomeLocation stores
							// for its field PlaceCode.
							Object value = data != null ? data.get(fieldToCollect) : null;
							collectedData.put(map.resolve(fieldToCollect), value);
						}
						
						notifyDataCollected(collectedData, getDataToCollect(translator), collectedCallback);
					}
				});
			}
		}
		
		// Nothing is pending only when there are no builds and every source came from the
		// metadata; otherwise no callback would fire.
		if (!pendingData)
		{
			notifyDataCollected(collectedData, getDataToCollect(translator), collectedCallback);
		}
	}
	
	private static Collection<String> getDataToCollect(IDataProviderMapper mapper)
	{
		return mapper.getDestinations();
	}
	
	private static Collection<String> getDataToCollect(IDataProviderBuilder builder)
	{
		Collection<String> dataToCollect = new ArrayList<String>();
		List<DataProviderBuild> builds = builder.getBuilders();
		if (builds != null && builds.size() > 0)
		{
			for (DataProviderBuild build : builds)
			{
				String dataToCollectFromBuilder = build.getTo();
				dataToCollect.add(dataToCollectFromBuilder);				
			}
		}
		
		return dataToCollect;
	}
	
	/**
	 * Relies on the mapper returning a list it may add to; DataProviderMapper returns a fresh
	 * ArrayList.
	 */
	private static Collection<String> getDataToCollect(IDataProviderTranslator translator)
	{
		Collection<String> dataToCollect = getDataToCollect(translator.getMapper());		
		dataToCollect.addAll(getDataToCollect(translator.getBuilder()));		
		return dataToCollect;
	}
	
	private static boolean allDataCollected(Collection<String> dataToCollect, IData collectedData)
	{
		return allDataCollected(dataToCollect, collectedData.toMap().keySet());
	}
	
	/**
	 * Only key presence is checked, not values; an empty expected set counts as complete.
	 */
	private static boolean allDataCollected(Collection<String> dataToCollect, Collection<String> dataCollected)
	{
		for (String toCollect : dataToCollect)
		{
			if (!dataCollected.contains(toCollect))
			{
				return false;
			}
		}
		
		return true;
	}
	
	private static void notifyDataCollected(IData collectedData, Collection<String> dataToCollect, DataProviderCallback<IData> collectedCallback)
	{
		if (allDataCollected(dataToCollect, collectedData))
		{
			collectedCallback.onDataReady(null, collectedData);
		}
	}
	
	/**
	 * Each entry with a non-null value becomes key%3Dvalue, pairs are joined with %26, and null
	 * data gives the empty string. For example, {a=1, b=null} gives a%3D1. Pair order follows the
	 * map's iteration order.
	 */
	private static String dataToString(IData data)
	{		
		String result = "";
				
		if (data == null)
			return result;

		List<String> params = new ArrayList<String>();
		
		for (Map.Entry<String, Object> entry : data.toMap().entrySet())
		{
			String key = entry.getKey();
			String value = entry.getValue() != null ? entry.getValue().toString() : "";
			String escaped = entry.getValue() != null ? key + "%3D" + value : null;
			
			if (escaped != null)
			{
				params.add(escaped);
            }
        }

	    result = StringUtil.join(params.toArray(), "%26");
		
		return result;
	}
}
