// Host stand-in (test scope): AMap's geocoding service (its servers), a plain stand-in that answers from Places.
package com.ralsadex.tsmart.host.amap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * AMap's search library asks AMap's servers (restapi.amap.com) for addresses; here the places of
 * {@link Places} answer. The asynchronous searches answer on the main thread with AMap's success
 * code, 1000, as the library does.
 */
@Implements(value = GeocodeSearch.class, isInAndroidSdk = false)
public class ShadowGeocodeSearch {

    /** AMap's code of a search that succeeded. */
    public static final int SUCCESS = 1000;

    private GeocodeSearch.OnGeocodeSearchListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        return Places.reverse(query.getPoint().getLatitude(), query.getPoint().getLongitude(), query.getRadius());
    }

    @Implementation
    protected List<GeocodeAddress> getFromLocationName(GeocodeQuery query) {
        return Places.search(query.getLocationName(), query.getCity());
    }

    @Implementation
    protected void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, getFromLocation(query));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, SUCCESS);
            }
        });
    }

    @Implementation
    protected void getFromLocationNameAsyn(final GeocodeQuery query) {
        final GeocodeResult result = new GeocodeResult(query, getFromLocationName(query));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGeocodeSearched(result, SUCCESS);
            }
        });
    }
}
