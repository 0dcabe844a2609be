// Stand-in for the ZarinPal payment library (a payment service is not rebuilt here): builds a Payment;
// the stand-in's answer does not depend on what is set.
package ir.moslem_deris.apps.zarinpal;

import ir.moslem_deris.apps.zarinpal.models.Payment;

public class PaymentBuilder {
    public PaymentBuilder setMerchantID(String merchantID) {
        return this;
    }

    public PaymentBuilder setAmount(long amount) {
        return this;
    }

    public PaymentBuilder setDescription(String description) {
        return this;
    }

    public PaymentBuilder setEmail(String email) {
        return this;
    }

    public PaymentBuilder setMobile(String mobile) {
        return this;
    }

    /**
     * Every setter above ignores its argument, so this Payment carries none of those values,
     * unlike the library's.
     */
    public Payment create() {
        return new Payment();
    }
}
