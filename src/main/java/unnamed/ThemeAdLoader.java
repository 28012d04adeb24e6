/*
 * loadAndShow picks a random house dialog ad from the config and shows it full screen. An image
 * tap records a click and opens the ad's app or URL. The close button records a close. Every way
 * of closing the dialog ends in listener.onAdsClose. With no ads, only onNoDataFound is called.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.nornevo.myphotophone.R;
import com.sdk.ads.sdkmodels.DialogueAd;
import com.sdk.ads.sdkmodels.RedirectUrlDatum;

import java.util.List;
import java.util.Random;

/**
 * The house full-screen interstitial: one of the config's dialog ads, picked at random. The
 * listener always hears the outcome: onNoDataFound when the config holds none, onAdsClose when the
 * shown ad is closed.
 */
public class ThemeAdLoader {
    private final Context context;
    private final ThemeAdListener listener;

    public ThemeAdLoader(Context context, ThemeAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The dialog, the tracking and the redirect all use the context passed to this call, not the
     * one stored by the constructor.
     */
    public void loadAndShow(Context context) {
        List<DialogueAd> ads = AdsUpdater.getAds().getDialogAds();
        // Nothing is shown in this case, so onAdsClose never fires here.
        if (ads.isEmpty()) {
            listener.onNoDataFound();
            return;
        }
        // nextInt(size) returns 0 to size - 1, so with 3 ads each of the indices 0, 1 and 2 can be
        // picked.
        DialogueAd ad = ads.get(new Random().nextInt(ads.size()));
        Dialog dialog = new Dialog(context, R.style.interstitial_full_screen_theme);
        dialog.setContentView(R.layout.sdk_back_interstitial);
        // Cancelable lets the back key close the dialog, and that also reaches the dismiss
        // listener below.
        dialog.setCancelable(true);
        ImageView image = dialog.findViewById(R.id.adImage);
        Picasso.get().load(ad.getDialogImageLink()).into(image);
        // The redirect is looked up once before the dialog is shown, and both click handlers read
        // it.
        RedirectUrlDatum redirect = AdsHelper.getRedirect(context, ad.getAdGId());
        image.setOnClickListener(v -> {
            // The click is recorded before the dialog closes. Then an ads type of "App", in any
            // letter case, opens the app, and any other type opens the URL.
            AdsHelper.trackEvent(ad.getAFMID(), new DeviceInfo(context).getDeviceId(), ad.getFormName(), redirect.getRedirectUrl(), "Click", "0");
            dialog.dismiss();
            if (redirect.getAdsType().equalsIgnoreCase("App"))
                AdsHelper.openApp(context, redirect.getRedirectUrl());
            else
                AdsHelper.openUrl(redirect.getRedirectUrl(), "", context);
        });
        dialog.findViewById(R.id.closeButton).setOnClickListener(v -> {
            AdsHelper.trackEvent(ad.getAFMID(), new DeviceInfo(context).getDeviceId(), ad.getFormName(), redirect.getRedirectUrl(), "Close", "0");
            dialog.dismiss();
        });
        // The image tap, the close button and the back key all dismiss the dialog, so each of them
        // reports onAdsClose exactly once.
        dialog.setOnDismissListener(d -> listener.onAdsClose());
        dialog.show();
    }
}
