/*
 * Opens one connection per call, sends the GET when the status is read, and maps the body through
 * a single shared ObjectMapper that ignores unknown JSON fields. The connection is always
 * disconnected, even when the status check or the parsing throws.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET whose JSON answer is parsed into the given type. It must not run on the main
 * thread. A status other than 2xx is an IOException.
 */
public class HttpUtil {

    /**
     * Applied separately to connecting and to each read, so a slow answer can take longer than 15
     * seconds overall.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private HttpUtil() {}

    public static <T> T get(String url, Class<T> type) throws IOException {
        if (url == null) {
            throw new IOException("No URL");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // Reading the status sends the request; a 304 or a 404 both end in the IOException
            // below.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return mapper.readValue(in, type);
            }
        } finally {
            connection.disconnect();
        }
    }
}
