// Stand-in for the ZarinPal payment library (a payment service is not rebuilt here): why a payment failed.
package ir.moslem_deris.apps.zarinpal.enums;

public enum ZarinPalError {
    INVALID_PAYMENT, USER_CANCELED, NOT_ENOUGH_DATA, UNKNOWN
}
