/*
 * Jackson-bound entry for one named share target that holds its per-language share texts and picks
 * one for the device locale. Unknown JSON fields are ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareAppConfig {
	
	/*
	 * Name
	 */
	@JsonProperty("name")
	protected String name;
	
	public String getName() {
		return name;
	}
	
	@JsonProperty("languages")
	protected List<ShareByLanguageConfig> languages;

	public List<ShareByLanguageConfig> getLanguages() {
		return languages;
	}

	/**
	 * Compares each entry's language case-insensitively with the locale's two-letter code, such as
	 * "fr" for French. With no match it returns the first entry, and it returns null only when the
	 * list is null or empty.
	 */
	public ShareByLanguageConfig getCurrentLanguage() {
		if (languages != null && !languages.isEmpty()) {
			String language = Locale.getDefault().getLanguage();
			
			for (ShareByLanguageConfig languageConfig : languages) {
				if (languageConfig.getLanguage().equalsIgnoreCase(language)) {
					return languageConfig; 
				}
			}
			
			// default language
			return languages.get(0);
		}
		
		return null;
	}
}
