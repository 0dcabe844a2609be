// Stand-in for the ZarinPal payment library (a payment service is not rebuilt here): every payment is
// refused as unpaid, unless a test's own call to succeedNextPayment has set the next one to succeed.
package ir.moslem_deris.apps.zarinpal;

import android.content.Context;

import ir.moslem_deris.apps.zarinpal.enums.ZarinPalError;
import ir.moslem_deris.apps.zarinpal.listeners.OnPaymentListener;
import ir.moslem_deris.apps.zarinpal.models.Payment;

public class ZarinPal {
    private static String nextRefID;

    public static void succeedNextPayment(String refID) {
        nextRefID = refID;
    }

    /**
     * Answers at once from nextRefID and reaches no gateway, where the library sends the user off
     * to pay.
     */
    public static void pay(Context context, Payment payment, OnPaymentListener listener) {
        String refID = nextRefID;
        nextRefID = null;
        if (refID == null) listener.onFailure(ZarinPalError.INVALID_PAYMENT);
        else listener.onSuccess(refID);
    }
}
