/*
 * Turns a JSON list of map entries into three data-provider helpers. Plain from-to pairs go to a
 * mapper, entries with an assign value go to an assigner, and entries with a nested build list
 * become translators registered on a builder. Each getter walks the list again and builds fresh
 * objects, so nothing is cached and the getters can be called in any order.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderAssigner;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderBuilder;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderMapper;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderTranslator;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IDataProviderAssigner;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IDataProviderBuilder;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IDataProviderMapper;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataMapsConfig
{
    @JsonProperty(value = "maps")
    private List<DataMapConfig> maps;
    
    public IDataProviderMapper getMapper()
    {
        IDataProviderMapper mapper = new DataProviderMapper();

        // An entry is mapped only if StringUtil.isNull reports its assign as empty and it has no
        // build list; for example, from a to b yields map("a", "b").
        for (DataMapConfig dataMapConfig : maps)
        {
            if (StringUtil.isNull(dataMapConfig.getAssign())
                    && dataMapConfig.getBuild() == null)
            {
                mapper.map(dataMapConfig.getFrom(), dataMapConfig.getTo());
            }
        }
        
        return mapper;
    }
    
    public IDataProviderAssigner getAssigner()
    {
        IDataProviderAssigner assigner = new DataProviderAssigner();

        for (DataMapConfig dataMapConfig : maps)
        {
            // An entry with both an assign value and a build list is picked up here and also by
            // getBuilder.
            if (StringUtil.isNotNull(dataMapConfig.getAssign()))
            {
                assigner.assign(dataMapConfig.getAssign(), dataMapConfig.getTo());
            }
        }
        
        return assigner;
    }
    
    public IDataProviderBuilder getBuilder()
    {
        IDataProviderBuilder builder = new DataProviderBuilder();
        
        for (DataMapConfig dataMapConfig : maps)
        {
            if (dataMapConfig.getBuild() != null && dataMapConfig.getBuild().size() > 0)
            {
                IDataProviderAssigner assigner = new DataProviderAssigner();
                IDataProviderMapper mapper = new DataProviderMapper();
                
                // Nested entries follow the same split, but a mapping needs both from and to. An
                // entry with neither assign nor a from-to pair is dropped, and build lists nested
                // deeper are not read.
                for (DataMapConfig internalDataMapConfig : dataMapConfig.getBuild())
                {
                    if (StringUtil.isNotNull(internalDataMapConfig.getAssign()))
                    {
                        assigner.assign(internalDataMapConfig.getAssign(), internalDataMapConfig.getTo());
                    }
                    else if (StringUtil.isNotNull(internalDataMapConfig.getFrom()) &&
                             StringUtil.isNotNull(internalDataMapConfig.getTo()))
                    {
                        mapper.map(internalDataMapConfig.getFrom(), internalDataMapConfig.getTo());
                    }
                }
                
                // Each translator gets its own mapper and assigner plus an empty builder, and is
                // registered under the outer entry's to value; for example, to z with build [from
                // c, to d] registers a translator mapping c to d under z.
                DataProviderTranslator translator = new DataProviderTranslator(mapper, assigner, new DataProviderBuilder());
                builder.build(translator, dataMapConfig.getTo());
            }
        }
        
        return builder;
    }
}
