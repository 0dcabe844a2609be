// Stand-in for the ZarinPal payment library (a payment service is not rebuilt here): builds a Payment.
package ir.moslem_deris.apps.zarinpal;

import ir.moslem_deris.apps.zarinpal.models.Payment;

public class PaymentBuilder {
    private final Payment payment = new Payment();

    public PaymentBuilder setMerchantID(String merchantID) {
        payment.merchantID = merchantID;
        return this;
    }

    public PaymentBuilder setAmount(long amount) {
        payment.amount = amount;
        return this;
    }

    public PaymentBuilder setDescription(String description) {
        payment.description = description;
        return this;
    }

    public PaymentBuilder setEmail(String email) {
        payment.email = email;
        return this;
    }

    public PaymentBuilder setMobile(String mobile) {
        payment.mobile = mobile;
        return this;
    }

    public Payment create() {
        return payment;
    }
}
