/*
 * Error result for a purchase call that carries, beside the web result handed to WebResultError,
 * the transaction status reported with it. The constructor always replaces the UNKNOWN default
 * with the status it is given.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.data.model.json.TransactionJson;

import java.io.Serializable;

public class PurchaseWebResultError extends WebResultError implements Serializable {

    private TransactionJson.TransactionStatus mTransactionStatus = TransactionJson.TransactionStatus.UNKNOWN;

    public TransactionJson.TransactionStatus getTransactionStatus() {
        return mTransactionStatus;
    }

    public PurchaseWebResultError(Response.WebResult webResult, TransactionJson.TransactionStatus mStatus) {
        super(webResult);
        this.mTransactionStatus = mStatus;
    }
}
