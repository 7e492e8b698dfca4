/*
 * Picks the newest last-known fix across the enabled location providers and reverse-geocodes it
 * into a GEOInfo. It returns null when there is no fix or when any step throws.
 */
package com.obravan.sdk.common.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class GEOUtils {

    /**
     * 最近一次定位及其城市(邮编作为城市代码, 没有时为-1); 没有定位时返回null
     */
    public static GEOInfo getLatestLocation(Context ctx) {
        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            Location latest = null;
            // getProviders(true) lists only enabled providers. The fix with the largest getTime
            // wins, and on a tie the one seen first is kept.
            for (String provider : lm.getProviders(true)) {
                Location loc = lm.getLastKnownLocation(provider);
                if (loc != null && (latest == null || loc.getTime() > latest.getTime())) {
                    latest = loc;
                }
            }
            // With no cached fix from any provider it returns null without geocoding.
            if (latest == null) {
                return null;
            }
            String city = "";
            int cityCode = -1;
            // Requests at most one address. A null or empty result keeps city "" and cityCode -1.
            List<Address> addresses = new Geocoder(ctx, Locale.CHINA)
                    .getFromLocation(latest.getLatitude(), latest.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // getLocality can return null; GEOInfo.toJSONStr then writes it as "".
                city = address.getLocality();
                try {
                    // A postal code such as "100000" becomes 100000. A missing or non-numeric code
                    // falls back to -1.
                    cityCode = Integer.parseInt(address.getPostalCode());
                } catch (Exception ex) {
                    cityCode = -1;
                }
            }
            return new GEOInfo(latest.getLatitude(), latest.getLongitude(), city, cityCode);
        } catch (Exception ex) {
            Log.e("Landlord", "getLatestLocation Error => " + ex.getMessage());
            return null;
        }
    }
}
