package com.selnovex.sdk.channel.utils;

/**
 * String helpers shared by the channel SDK and the ad SDK.
 */
public class StringUtils {

    /**
     * Parses text to the type of the default value (Integer, Long, Float or Double); the default
     * on empty or bad text.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Number> T string2Num(String text, T defaultValue) {
        // Null, empty or whitespace-only text gives the default. Surrounding spaces are trimmed
        // before parsing.
        if (text == null || text.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            String value = text.trim();
            if (defaultValue instanceof Long) {
                return (T) Long.valueOf(value);
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(value);
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(value);
            }
            // Any default other than Long, Float or Double is parsed as Integer. Examples: " 42 "
            // with default 0 gives 42; "4.2" or "3000000000" with default 0 fails and gives 0.
            return (T) Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
