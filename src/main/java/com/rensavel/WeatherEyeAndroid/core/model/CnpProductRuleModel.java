/*
 * Pairs a parsed rule with its raw id, unit and sort index. There are no setters, so the fields
 * are filled only by the factory method.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

public class CnpProductRuleModel
{
	private CnpProductRule cnpProductRule;
	private String ruleId;
	private CnpProductRuleUnit unit;
	private int index;

	public CnpProductRuleModel()
	{

	}

	public static CnpProductRuleModel createCnpProductRuleModel(String ruleId, int index, String unit )
	{
		CnpProductRuleModel cnpProductRuleModel = null;
		
		// fromRuleId returns Unknown, not null, for an unrecognized id, so a model is built for
		// any input and keeps the raw ruleId beside it.
		CnpProductRule rule = CnpProductRule.fromRuleId(ruleId);

		if(rule != null)
		{
			cnpProductRuleModel = new CnpProductRuleModel();
			cnpProductRuleModel.cnpProductRule = rule;
			cnpProductRuleModel.ruleId = ruleId;
			cnpProductRuleModel.index = index;
			// An unrecognized unit string becomes Unknown, and the unit filter in
			// CnpProductTypeModel drops such rules.
			cnpProductRuleModel.unit = CnpProductRuleUnit.fromString(unit);
		}
		
		return cnpProductRuleModel;
	}
	
	public CnpProductRule getCnpProductRule()
	{
		return cnpProductRule;
	}

	public String getRuleId()
	{
		return ruleId;
	}

	public int getIndex()
	{
		return index;
	}

	public CnpProductRuleUnit getUnit()
	{
		return unit;
	}
}
