/*
 * Keeps one Gson, built when the class loads, whose serializers drop any String or number that
 * Constant's null checks flag. Fields holding those marker values are then left out of the output
 * instead of being written.
 */
package com.bradanix.GarroRix.util;

import com.bradanix.GarroRix.staticdef.Constant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/*
 * Shared Gson instance with custom serializers.
 */
public class GsonCustom {
    private static final Gson mGson = GsonBuilderHelper.createBuilder().create();

    /**
     * Every caller shares this instance, and Gson instances are safe for concurrent use.
     */
    public static Gson get() {
        return mGson;
    }

    private static class GsonBuilderHelper {
        private static final String LOG_TAG = "GsonBuilderHelper";

        public static GsonBuilder createBuilder() {
            GsonBuilder builder = new GsonBuilder();
            // Gson picks adapters by exact type, so primitive and boxed types are registered
            // separately. Long and double are not registered and always serialize normally.
            builder.registerTypeAdapter(String.class, new StringAdapter());
            builder.registerTypeAdapter(int.class, new NumberAdapter());
            builder.registerTypeAdapter(Integer.class, new NumberAdapter());
            builder.registerTypeAdapter(float.class, new NumberAdapter());
            builder.registerTypeAdapter(Float.class, new NumberAdapter());
            return builder;
        }

        private static class StringAdapter implements JsonSerializer<String> {
            @Override
            public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext
                    context) {
                // Omit the value if it is treated as a null string, else serialize it.
                if (Constant.NULL_STRING_CHECK(src)) {
                    // Returning null makes Gson write a JSON null. Because serializeNulls is not
                    // enabled, Gson omits that field from an object.
                    return null;
                } else {
                    return new JsonPrimitive(src);
                }
            }
        }

        private static class NumberAdapter implements JsonSerializer<Number> {
            @Override
            public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext
                    context) {
                // Omit the value if it is treated as a null number, else serialize it.
                if (Constant.NULL_NUMBER_CHECK(src)) {
                    // Same rule as StringAdapter: a flagged number becomes a JSON null, which is
                    // dropped from objects.
                    return null;
                } else {
                    return new JsonPrimitive(src);
                }
            }
        }
    }
}
