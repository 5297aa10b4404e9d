package helpers;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit client of the flight search. Its base URL is the Java system property
 * "flightgen.search.url" when set, else FlightSearchApi.LIVE_BASE_URL. Callbacks run on the main
 * thread, as Retrofit does by itself only when it finds the Android runtime.
 */
public class RetrofitFactory {

    private static RetrofitFactory instance;

    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    public FlightSearchApi performSecondaryApi() {
        String baseUrl = System.getProperty("flightgen.search.url", FlightSearchApi.LIVE_BASE_URL);
        return new Retrofit.Builder().baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(FlightSearchApi.class);
    }
}
