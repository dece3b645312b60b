package g1.dreamgame.bobworld.stubs;

import android.util.Log;

/**
 * Stand-in for the Google Play billing service, which can't be had here. Asked to buy an item, it
 * answers through the listener: unpaid, unless a test has called answerPaid(true).
 */
public class BillingService {
    public interface Listener {
        void onPurchaseFinished(boolean purchased, String item);
    }

    private boolean paid;

    /** For tests only. */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void purchase(String item, Listener listener) {
        Log.i("BillingService", "purchase:" + item + " paid:" + paid);
        listener.onPurchaseFinished(paid, item);
    }
}
