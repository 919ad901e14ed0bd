/*
 * One platform's catalog in a product listing: a culture string plus lists of products and of
 * bundles, each bundle carrying its own rule list. It is read from JSON with unknown keys ignored.
 * The getters return the lists exactly as stored, so they return null when the key was absent,
 * unlike the lazily filled lists in the rules models.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PlatformInformation {
	
	@JsonProperty("Culture")
	String culture;
	
	@JsonProperty("ProductsInformation")
	List<ProductInformation> productsInformation;
	
	@JsonProperty("BundlesInformation")
	List<BundleInformation> bundlesInformation;

	public String getCulture() {
		return culture;
	}

	public void setCulture(String culture) {
		this.culture = culture;
	}

	public List<ProductInformation> getProductsInformation() {
		return productsInformation;
	}

	public void setProductsInformation(List<ProductInformation> productsInformation) {
		this.productsInformation = productsInformation;
	}

	public List<BundleInformation> getBundlesInformation() {
		return bundlesInformation;
	}

	public void setBundlesInformation(List<BundleInformation> bundlesInformation) {
		this.bundlesInformation = bundlesInformation;
	}
}
