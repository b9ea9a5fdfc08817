// Stand-in for the Baidu banner ad SDK's AdView: no ad network is reachable here, so it never shows an ad;
// once its listener is set, it tells the listener, later on the main thread, that the ad failed.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    /**
     * The place id is ignored, and nothing is requested with it.
     */
    public AdView(Context context, String placeId) {
        super(context);
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(final AdViewListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("no ad network here"));
    }

    public void destroy() {
    }
}
