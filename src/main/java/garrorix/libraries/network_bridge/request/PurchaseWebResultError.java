/*
 * Carries a failed web result together with the purchase transaction status reported with it. The
 * status starts as UNKNOWN, but the constructor always replaces it with its argument, even when
 * that argument is null.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.json.TransactionJson;

import java.io.Serializable;

public class PurchaseWebResultError extends WebResultError implements Serializable {

    private TransactionJson.TransactionStatus mTransactionStatus = TransactionJson.TransactionStatus.UNKNOWN;

    public PurchaseWebResultError(Response.WebResult webResult, TransactionJson.TransactionStatus transactionStatus) {
        super(webResult);

        mTransactionStatus = transactionStatus;
    }

    public TransactionJson.TransactionStatus getTransactionStatus() {
        return mTransactionStatus;
    }

}
