package unnamed;

/**
 * Outcome of a house interstitial: none to show, or shown and closed.
 */
public interface ThemeAdListener {
    void onNoDataFound();

    void onAdsClose();
}
