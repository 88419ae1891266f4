/*
 * Maps a country code string to a device catalog type.
 */
package com.bradanix.GarroRix.data.model;

import com.bradanix.GarroRix.data.model.json.DeviceJson;

public class Country {
	public static final String UNITED_STATES = "US";
	public static final String CANADA = "CA";

	/**
	 * Only "CA" yields CANADA; "US", null and every other code fall back to USA.
	 */
	public static DeviceJson.CatalogType countryToCatalogType(String country) {
		return UNITED_STATES.equals(country) ? DeviceJson.CatalogType.USA :
				CANADA.equals(country) ? DeviceJson.CatalogType.CANADA :
						DeviceJson.CatalogType.USA;
	}
}
