package com.rensavel.WeatherEyeAndroid.core.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Null-tolerant string helpers.
 */
public class StringUtil {
	public static final String EMPTY_STRING = "";

    public static boolean isNull(String value) {
        return value == null;
    }

    public static boolean isNotNull(String value) {
        return value != null;
    }

    public static boolean isNotNullOrEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Joins an array of objects into a string with a specific separator
     * The toString() method will apply to each object in the object array 
     * 
     * @param objects The array of objects to combine. May be null or 0-length.
     * @param separator What to use to separate each string. Most likely something like ", "
     * @return The result of joining the elements of the array using the specified separator between each element, or null if the array is null.
     */
	public static String join(Object[] objects, String separator) {
		// A null array gives null, while an empty array gives "". No separator follows the last
		// element, so {1,2} with ", " gives "1, 2".
		if ( objects == null)
			return null;
		
		String result = EMPTY_STRING;
		
		for (int i = 0; i < objects.length; i++) {
			Object object = objects[i];
			result += object; 
			if ( i < objects.length - 1) {
				result += separator;
			}
		}
		
		return result;
	}
    
    
    /**
     * Every line gets a trailing "\n", including the last one. The stream is closed even on a read
     * error. An unknown charset gives null.
     */
    public static String fromStream(InputStream inputStream, String charset, int bufferSize) {
    	StringBuilder sb = new StringBuilder();
    	String content = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), bufferSize);
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
			} catch (IOException e) {
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			
			// On a read error the lines read so far are returned
			content = sb.toString();
		} catch (Exception e) {
		}
		
		return content;
    }
    
    public static String toUtf8(String value){
    	if (isNotNullOrEmpty(value)){
    		try {
    			// getBytes() uses the platform default charset and the result is decoded as UTF-8.
    			// Null and empty values come back unchanged.
    			value = new String(value.getBytes(), "UTF-8");
    		} catch (UnsupportedEncodingException e) {
    			value = null;
    		}
    	}
    	
    	return value;
    }

    /**
     * Null and empty parts are skipped, and no arguments gives "".
     */
    public static String concat(String ... strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s: strings) {
            if( isNotNullOrEmpty(s))
                stringBuilder.append(s);
        }

        return stringBuilder.toString();
    }

    public static String getValueOrEmpty(String value) {

        if (isNotNullOrEmpty(value))
            return value;
        else
            return EMPTY_STRING;
    }
}
