/*
 * Converts between objects and JSON text through one Jackson ObjectMapper held in a static field.
 * Every method returns null both for absent or empty input and for a failed conversion. Failures
 * are logged through LogManager, so callers can't tell the two cases apart from the return value
 * alone.
 */
package com.rensavel.WeatherEyeAndroid.core.common;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;

import java.io.Reader;
import java.util.Map;

public class JsonUtils {

    private static final String LOG_TAG = "JsonUtils";
    /**
     * Shared by every call and never reconfigured here, so all conversions use Jackson's default
     * settings.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    private JsonUtils() {}

    public static String classToString(Object obj) {
        if (obj!=null) {
            try {
                return mapper.writeValueAsString(obj);
            }
            catch (JsonProcessingException ex) {
                LogManager.getInstance().logError(LOG_TAG, ex.getMessage());
            }
        }
        return null;
    }

    public static <T> T stringToClass(String jsonString, Class<T> type) {
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                return mapper.readValue(jsonString, type);
            }
            catch (Exception ex) {
                // Unlike the other readers, this log line adds the target type's simple name and
                // the full input text to the message.
                LogManager.getInstance().logError(LOG_TAG, "[" + type.getSimpleName() + "]:" + ex.getMessage() + " :" + jsonString);
            }
        }
        return null;
    }

    public static <T> T stringToClass(Reader jsonReader, Class<T> type) {
        // A null reader returns null; an empty or malformed reader fails in Jackson and is logged.
        if (jsonReader!=null) {
            try {
                return mapper.readValue(jsonReader,  type);
            }
            catch (Exception ex) {
                LogManager.getInstance().logError(LOG_TAG, ex.getMessage());
            }
        }
        return null;
    }

    /**
     * The TypeReference form keeps generic element types; for example, a TypeReference<List<Foo>>
     * yields Foo items rather than maps.
     */
    public static <T> T stringToClass(String jsonString, TypeReference<T> typeReference) {
        if (jsonString != null && !jsonString.isEmpty() ) {
            try {
                return mapper.readValue(jsonString, typeReference);
            }
            catch (Exception ex) {
                LogManager.getInstance().logError(LOG_TAG, ex.getMessage());
            }
        }
        return null;
    }

    public static String mapToJsonString(Map<String, String> values) {
        // An empty map returns null rather than "{}".
        if (values != null && !values.isEmpty() ) {
            try {
                return mapper.writeValueAsString(values);
            } catch (Exception ex) {
                LogManager.getInstance().logError(LOG_TAG, ex.getMessage());
            }
        }
        return null;
    }
}
