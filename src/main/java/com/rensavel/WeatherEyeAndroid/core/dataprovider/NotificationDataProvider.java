/*
 * Reports one status text telling whether any stored notification rule, across all locations, is
 * for public safety alerts. The scan in hasAtLeastOnePsaActive stops at the first match. A missing
 * repository model or a missing rule list counts as no match.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.cnp.CnpRepository;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpLocationsProductsRulesModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpProductRulesByLocationModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpRulesByProductModel;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductType;

import java.util.List;
import java.util.Map;

public class NotificationDataProvider extends PackageDataProvider
{
	protected CnpRepository repository;

	public NotificationDataProvider(CnpRepository repository)
	{
		this.repository = repository;
	}
	
	protected boolean hasAtLeastOnePsaActive()
	{
		CnpLocationsProductsRulesModel repositoryModel = repository.getAllCnpData();
		
		if (repositoryModel != null)
		{
			List<CnpProductRulesByLocationModel> cnpProductRulesByLocationModel = repositoryModel.getProductRulesByLocations();
			
			if (cnpProductRulesByLocationModel != null)
			{
				for (CnpProductRulesByLocationModel productRulesByLocationModel : cnpProductRulesByLocationModel)
				{
					List<CnpRulesByProductModel> cnpRulesByProductModels = productRulesByLocationModel.getRulesByProducts();
	
					if (cnpRulesByProductModels != null)
					{
						for (CnpRulesByProductModel cnpRulesByProductModel : cnpRulesByProductModels)
						{
							if (cnpRulesByProductModel.getProduct() == CnpProductType.PublicSafetyAlerts)
							{
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}
	
	@Override
	public void getData(Map<String, Object> metadata, DataProviderCallback<PackageData> callback)
	{		
		PackageData data = new PackageData(dataName);
		
		// The repository is read again on each fetch, so the status follows the rules stored at
		// that moment. Metadata is ignored, and the callback runs synchronously.
		if (hasAtLeastOnePsaActive())
		{
			data.put(DataVariables.NOTIFICATION_PSA_STATUS, "consumer notifications: psa: enabled");
		}
		else
		{
			data.put(DataVariables.NOTIFICATION_PSA_STATUS, "consumer notifications: psa: disabled");			
		}
		
		callback.onDataReady(dataName, data);
	}
}
