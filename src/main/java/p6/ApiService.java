/*
 * Retrofit calls for the cross-promo version number and app lists, resolved against the client's
 * base URL.
 */
package p6;

import retrofit2.Call;
import retrofit2.http.GET;
import s6.PromoResponse;
import s6.VersionResponse;

public interface ApiService {

    @GET("version.json")
    Call<VersionResponse> getVersion();

    @GET("apps.json")
    Call<PromoResponse> getApps();
}
