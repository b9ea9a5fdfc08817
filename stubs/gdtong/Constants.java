// Stand-in for the GDT interstitial ad layer: no ad network is reachable here, so it shows nothing and logs each call.
package gdtong;

import android.app.Activity;
import android.util.Log;

public class Constants {
    public Constants(Activity activity) {
    }

    public void loadInterstitialAd() {
        Log.i("Constants", "loadInterstitialAd");
    }

    public void showInterstitialAd() {
        Log.i("Constants", "showInterstitialAd");
    }
}
