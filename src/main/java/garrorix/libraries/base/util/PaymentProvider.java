/*
 * Maps payment providers to fixed numeric ids and to Braintree variants by currency, falling back
 * to UNKNOWN when nothing matches.
 */
package garrorix.libraries.base.util;

public enum PaymentProvider {
    AUTHORIZENET(1),
    BRAINTREE(6),
    BRAINTREECANADA(7),
    BRAINTREEVAULTED(8),
    BRAINTREEVAULTEDCANADA(9),
    BRAINTREEUK(11),
    BRAINTREEVAULTEDUK(12),
    UNKNOWN(-1);
    /**
     * Ids skip 2 to 5 and 10, so ordinal() cannot stand in for getId().
     */
    private final int id;

    PaymentProvider(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Linear scan over values(); getFromId(10) finds no match and returns UNKNOWN.
     */
    public static PaymentProvider getFromId(int id) {
        for (PaymentProvider provider : values()) {
            if (provider.getId()==id) {
                return provider;
            }
        }
        return UNKNOWN;
    }

    public static PaymentProvider getBraintreeProviderFromCurrency(String currency, boolean isVaulted) {
        // Matching is case-sensitive and a null currency throws NullPointerException; for example
        // ("CAD", true) gives BRAINTREEVAULTEDCANADA, id 9, while "usd" gives UNKNOWN.
        switch (currency) {
            case "USD":
                return isVaulted ? BRAINTREEVAULTED: BRAINTREE;
            case "CAD":
                return isVaulted ? BRAINTREEVAULTEDCANADA: BRAINTREECANADA;
            case "GBP":
                return isVaulted ? BRAINTREEVAULTEDUK: BRAINTREEUK;
            default:
                return UNKNOWN;
        }
    }
}
