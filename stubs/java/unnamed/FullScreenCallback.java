// Stand-in for Google Mobile Ads (FullScreenContentCallback): ads never fill.
package unnamed;

public abstract class FullScreenCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdShowError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
