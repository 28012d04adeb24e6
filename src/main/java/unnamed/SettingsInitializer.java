/*
 * Produces the mobile ads settings object by one of three RemoteApiCall routes. callRemote asks
 * the ClientApi for a settings manager, passing the wrapped context and a fixed integer. callLocal
 * builds one with the owner's settings factory. callFallback records a fallback under
 * "mobile_ads_settings" and returns an EmptyAdsSettings.
 */
package unnamed;

import android.content.Context;

public final class SettingsInitializer extends RemoteApiCall {
    public final Context context;
    public final ClientApiBridge settingsOwner;

    public SettingsInitializer(ClientApiBridge settingsOwner, Context context) {
        this.settingsOwner = settingsOwner;
        this.context = context;
    }

    @Override
    public final Object callRemote(ClientApi clientApi) {
        int currentVersion = 211512000;
        Context context = this.context;
        return clientApi.createSettingsManager(WrappedObject.wrap(context), currentVersion);
    }

    @Override
    public final Object callLocal() {
        return ClientApiBridge.getSettingsFactory(this.settingsOwner).create(this.context);
    }

    @Override
    public final Object callFallback() {
        Context context = this.context;
        ClientApiBridge.recordFallback(context, "mobile_ads_settings");
        return new EmptyAdsSettings();
    }
}
