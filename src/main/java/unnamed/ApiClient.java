package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.AppController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the config service at the base URL of R.string.config_base_url. Callbacks run on
 * the main thread, where the splash schedules its navigation.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppController.getInstance().getString(R.string.config_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
