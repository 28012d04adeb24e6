package unnamed;

import com.sdk.ads.sdkData.SdkMainModel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The maker's ad and hotlink configuration service.
 */
public interface ApiService {

    @GET("config.json")
    Call<SdkMainModel> fetchData();
}
