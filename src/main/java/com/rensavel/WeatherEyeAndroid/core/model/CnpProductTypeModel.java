/*
 * Groups a recognized product type with its raw id, its display index and its rules. It can list
 * those rules sorted by index, or sorted and then narrowed to the user's temperature and distance
 * units. Both ordered getters build a new list and leave the stored list untouched.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;

import java.util.ArrayList;
import java.util.List;

public class CnpProductTypeModel
{
	private CnpProductType cnpProductType;
	private String productId;
	private int index;
	
	private List<CnpProductRuleModel> cnpProductRuleModels;
	
	public CnpProductTypeModel()
	{
		
	}
	
	/**
	 * Returns null when the id maps to Unknown, so callers must check the result. productName is
	 * stored exactly as given.
	 */
	public static CnpProductTypeModel createFromProductId(String productName, int index)
	{
		CnpProductTypeModel cnpProductTypeModel = null;
		
		CnpProductType cnpProductType = CnpProductType.fromProductId(productName);
		
		if(cnpProductType != CnpProductType.Unknown)
		{
			cnpProductTypeModel = new CnpProductTypeModel(); 
			cnpProductTypeModel.cnpProductType = cnpProductType;
			cnpProductTypeModel.productId = productName;
			cnpProductTypeModel.index = index;
		}
		
		return cnpProductTypeModel;
	}

	public CnpProductType getCnpProductType()
	{
		return cnpProductType;
	}

	public void setCnpProductType(CnpProductType cnpProductType)
	{
		this.cnpProductType = cnpProductType;
	}

	public String getProductId()
	{
		return productId;
	}

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	/**
	 * Returns null when no rules were set; the ordered getters treat null as an empty list.
	 */
	public List<CnpProductRuleModel> getCnpProductRuleModels()
	{
		return cnpProductRuleModels;
	}

	public void setCnpProductRuleModels(List<CnpProductRuleModel> cnpProductRuleModels)
	{
		this.cnpProductRuleModels = cnpProductRuleModels;
	}
	
	/**
	 * Insertion sort by rule index into a new list. Each rule goes after every placed rule whose
	 * index is less than or equal to its own, so equal indexes keep their input order. Example:
	 * indexes 3, 1, 3, 2 build [3], then [1,3], then [1,3,3], then [1,2,3,3].
	 */
	public List<CnpProductRuleModel> getOrderedCnpProductRuleModels()
	{
		List<CnpProductRuleModel> cnpProductRuleModelsResult = new ArrayList<CnpProductRuleModel>();
		if(cnpProductRuleModels != null && cnpProductRuleModels.size()>0)
		{
			for(CnpProductRuleModel cnpProductRuleModelToAdd: cnpProductRuleModels)
			{
				int indexToAdd= cnpProductRuleModelToAdd.getIndex();
				int indexListToAdd=0;

				int sizeCnpProductRuleModelsResult = cnpProductRuleModelsResult.size();
				// Counts the leading entries whose index does not exceed the new one. The first
				// larger index stops the scan and marks the insertion point.
				for(int i=0; i< sizeCnpProductRuleModelsResult ; i++)
				{
					CnpProductRuleModel rule = cnpProductRuleModelsResult.get(i);
					if(rule.getIndex()>indexToAdd)
					{
						break;
					}
					indexListToAdd++;
				}
				if(indexListToAdd < sizeCnpProductRuleModelsResult)
				{
					cnpProductRuleModelsResult.add(indexListToAdd, cnpProductRuleModelToAdd);
				}
				else
				{
					cnpProductRuleModelsResult.add(cnpProductRuleModelToAdd);
				}
			}
		}

		return cnpProductRuleModelsResult;
	}
	
	
	/**
	 * Keeps, in index order, each NoUnit rule plus the rules whose unit matches the settings:
	 * Metric and Imperial are checked against unit, TempMetric and TempImperial against
	 * temperature. Rules with unit Unknown match no case and are left out.
	 */
	public List<CnpProductRuleModel> getMetriquedOrderedCnpProductRuleModels(Temperature temperature, Unit unit)
	{
		List<CnpProductRuleModel> cnpProductRuleModelsResult = new ArrayList<CnpProductRuleModel>();
		
		List<CnpProductRuleModel> cnpProductRuleModels = getOrderedCnpProductRuleModels();
		
		if(cnpProductRuleModels.size()>0)
		{
			for(CnpProductRuleModel cnpProductRuleModelToCompute: cnpProductRuleModels)
			{	
				CnpProductRuleUnit metric = cnpProductRuleModelToCompute.getUnit();
				switch(metric)
				{
					case Imperial:	
						if(unit == Unit.Imperial)
						{
							cnpProductRuleModelsResult.add(cnpProductRuleModelToCompute);
						}
						break;
					case Metric:
						if(unit == Unit.Metric)
						{
							cnpProductRuleModelsResult.add(cnpProductRuleModelToCompute);
						}
						break;
					case TempImperial:
						if(temperature == Temperature.Fahrenheit)
						{
							cnpProductRuleModelsResult.add(cnpProductRuleModelToCompute);
						}
						break;
					case TempMetric:
						if(temperature == Temperature.Celcius)
						{
							cnpProductRuleModelsResult.add(cnpProductRuleModelToCompute);
						}
						break;
					case NoUnit:
						
						cnpProductRuleModelsResult.add(cnpProductRuleModelToCompute);
						
						break;
					
				}
			}
		}
		
		return cnpProductRuleModelsResult;
	}
	
	
}
