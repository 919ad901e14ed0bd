/*
 * Jackson-bound share content for one language: a language code, which
 * ShareAppConfig.getCurrentLanguage matches against the locale, plus a subject, text and URL. Each
 * value is read-only after mapping, and unknown JSON fields are ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareByLanguageConfig {
	
	/*
	 * Languages
	 */
	@JsonProperty("language")
	protected String language;
	
	@JsonProperty("subject")
	protected String subject;
	
	@JsonProperty("text")
	protected String text;
	
	@JsonProperty("url")
	protected String url;

	public String getLanguage() {
		return language;
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
