package co.rensavio.pakistantravelmate;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the banner ad request that every screen loads into its AdView.
 */
public class FetchAds {

    /**
     * Each call builds a new request with no options set on the builder.
     */
    public AdRequest fetchAd() {
        return new AdRequest.Builder().build();
    }
}
