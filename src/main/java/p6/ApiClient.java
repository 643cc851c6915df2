package p6;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import w6.AppConfig;

public class ApiClient {

    /**
     * Builds a new client on each call, so a changed AppConfig.CROSS_PROMO_BASE_URL takes effect
     * at the next request.
     */
    public static ApiService getService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.CROSS_PROMO_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers come on the main thread; Retrofit does this by itself only on Android's own VM.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        return retrofit.create(ApiService.class);
    }
}
