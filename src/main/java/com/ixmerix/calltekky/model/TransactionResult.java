/*
 * Reply whose transaction_list Gson fills with Transaction objects. The list is null, not empty,
 * when the key is absent, and the getter returns the stored list itself.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TransactionResult implements Serializable {

    @SerializedName("transaction_list")
    @Expose
    private List<Transaction> transactionList = null;

    public List<Transaction> getTransactionList() {
        return transactionList;
    }

    public void setTransactionList(List<Transaction> transactionList) {
        this.transactionList = transactionList;
    }
}
