// Stand-in for the ad service's consent form (not served by any registry here): it shows no form
// and answers the listener at once.
package consent;

import android.app.Activity;

public class ConsentHelper {

    public interface ConsentListener {
        void onConsentFinished(boolean canRequestAds);
    }

    public static void requestConsent(Activity activity, ConsentListener listener) {
        listener.onConsentFinished(false);
    }
}
