// Stand-in for Google Mobile Ads (AdRequest): ads never fill.
package unnamed;

public class AmAdRequest {
    public static class Builder {
        public AmAdRequest build() {
            return new AmAdRequest();
        }
    }
}
