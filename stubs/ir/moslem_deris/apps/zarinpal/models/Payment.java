// Stand-in for the ZarinPal payment library (a payment service is not rebuilt here): what is to be paid.
package ir.moslem_deris.apps.zarinpal.models;

public class Payment {
}
