// Stand-in for the ZarinPal payment library (a payment service is not rebuilt here): told how a payment ended.
package ir.moslem_deris.apps.zarinpal.listeners;

import ir.moslem_deris.apps.zarinpal.enums.ZarinPalError;

public interface OnPaymentListener {
    void onSuccess(String refID);

    void onFailure(ZarinPalError error);
}
