/*
 * Immutable holder for one location fix and its resolved city. toJSONStr serialises it with the
 * keys lat, lng, city and cityCode, and cityCode is the only field with a getter.
 */
package com.obravan.sdk.common.utils;

import org.json.JSONObject;

public class GEOInfo {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final int cityCode;

    public GEOInfo(double latitude, double longitude, String city, int cityCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String toJSONStr() {
        try {
            JSONObject json = new JSONObject();
            json.put("lat", latitude);
            json.put("lng", longitude);
            // A null city is written as "", so the key is always present.
            json.put("city", city == null ? "" : city);
            json.put("cityCode", cityCode);
            return json.toString();
        } catch (Exception ex) {
            // JSONObject.put throws for NaN or infinite doubles, and then null is returned instead
            // of a string.
            return null;
        }
    }
}
