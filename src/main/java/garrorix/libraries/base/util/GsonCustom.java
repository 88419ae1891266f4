/*
 * Builds one shared Gson instance whose serializers drop strings and int or float values that fail
 * a null check, so such values are written as JSON null instead of their literal text.
 * Deserialization is not customised.
 */
package garrorix.libraries.base.util;

import garrorix.libraries.base.data.Constant;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GsonCustom {
	private static final Gson mGson;

	static {
		// The static initializer runs once at class load, so every get() call returns the same
		// Gson, which is thread-safe to share.
		mGson = GsonBuilderHelper.createBuilder().create();
	}

	public static Gson get() {
		return mGson;
	}

	/**
	 * Custom Gson Builder
	 */
	private static class GsonBuilderHelper {
		private static final String LOG_TAG = "GsonBuilderHelper";

		public static GsonBuilder createBuilder() {
			GsonBuilder gson = new GsonBuilder();

			gson.registerTypeAdapter(String.class, new StringAdapter());

			// Gson looks up adapters by exact type, so primitive and boxed forms are registered
			// separately; long and double keep the default handling.
			gson.registerTypeAdapter(int.class, new NumberAdapter());
			gson.registerTypeAdapter(Integer.class, new NumberAdapter());
			gson.registerTypeAdapter(float.class, new NumberAdapter());
			gson.registerTypeAdapter(Float.class, new NumberAdapter());

			return gson;
		}

		private static class StringAdapter implements JsonSerializer<String> {

			@Override
			public JsonElement serialize(String value, Type typeOfSrc,
					JsonSerializationContext context) {
				// Returning null makes Gson write JSON null, which the default configuration
				// (serializeNulls off) omits from the enclosing object.
				if (Constant.INSTANCE.NULL_STRING_CHECK(value)) {
					return null;
				}

				return new JsonPrimitive(value);
			}
		}

		private static class NumberAdapter implements JsonSerializer<Number> {

			@Override
			public JsonElement serialize(Number value, Type typeOfSrc,
					JsonSerializationContext context) {
				// Same null-return effect as the string adapter, applied to numbers.
				if (UtilKKt.isNull(value)) {
					return null;
				}

				return new JsonPrimitive(value);
			}
		}

	}
}
