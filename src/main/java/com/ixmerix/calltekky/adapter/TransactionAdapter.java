/*
 * Shows wallet transactions as RecyclerView rows, each with a name, a signed and coloured price, a
 * transaction ID and a reformatted date. The presence of a transfer ID decides the row type. A
 * top-up gets a "+" price in the primary colour; any other row shows the carrier name and a "-"
 * price in dark red. Tapping a row container passes the bound position and transaction to the
 * TransactionListener.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.TransactionListener;
import com.ixmerix.calltekky.model.Transaction;
import com.ixmerix.calltekky.viewholder.TransactionVH;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionVH> {
    /**
     * Needed by ContextCompat.getColor to resolve the price colours, so it must be non-null.
     */
    private Context context;
    private List<Transaction> transactionList;
    private TransactionListener transactionListener;

    public TransactionAdapter(Context context, List<Transaction> transactionList, TransactionListener transactionListener) {
        this.context = context;
        this.transactionList = transactionList;
        this.transactionListener = transactionListener;
    }

    @NonNull
    @Override
    public TransactionVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaction, parent, false);
        return new TransactionVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TransactionVH holder, final int position) {
        final Transaction transaction = transactionList.get(position);

        // A null transaction skips all text setup, so the recycled holder keeps its old texts
        // while the click handler still passes null to the listener.
        if (transaction != null) {

            // The price and date are cleared first because holders are reused. Without this, a row
            // with no amount or timestamp would show the values of an earlier row.
            holder.tvPrice.setText("");
            // A non-null transfer ID marks a wallet top-up, so the fixed label replaces the
            // carrier name. For example, currency code "USD" with amount "10" shows "+ USD 10".
            if (transaction.getTransferId() != null){
                holder.tvName.setText("Wallet TopUp");
                // Price text and colour are set only when both currency code and amount are
                // present. Otherwise the price stays blank.
                if(transaction.getCurrencyCode() != null && transaction.getAmount() != null) {
                    holder.tvPrice.setText("+ " + transaction.getCurrencyCode() + " " + transaction.getAmount());
                    holder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }
            }else{
                holder.tvName.setText(transaction.getCarrierName());
                // Same rule as the top-up branch, but with a minus sign: "USD" and "5" show "- USD
                // 5" in dark red.
                if(transaction.getCurrencyCode() != null && transaction.getAmount() != null) {
                    holder.tvPrice.setText("- " + transaction.getCurrencyCode() + " " + transaction.getAmount());
                    holder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.colorDarkRed));
                }
            }

            // No null check here, so a missing ID is shown as "Transaction ID: null" by string
            // concatenation.
            holder.tvTransactionId.setText("Transaction ID: " + transaction.getTransactionId());
            holder.tvDate.setText("");
            if (transaction.getTimestamp() != null){
                holder.tvDate.setText(onFormatDate(transaction.getTimestamp()));
            }
        }

        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transactionListener != null){
                    transactionListener.onClick(position,transaction);
                }
            }
        });

    }

    /**
     * Parses a timestamp in "yyyy-MM-dd HH:mm:ss" form and rewrites it as abbreviated weekday,
     * day, abbreviated month, year and time. Both formatters use the device's default locale, so
     * weekday and month names follow it.
     */
    private String onFormatDate(String timestamp) {
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays null when parsing fails, so a malformed timestamp gives null to setText rather
        // than the raw string.
        String formattedDate = null;
        try {
            Date date = inputFormatter.parse(timestamp);
            SimpleDateFormat outputFormatter = new SimpleDateFormat("E dd, MMM yyyy HH:mm:ss");
            formattedDate = outputFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }
}
