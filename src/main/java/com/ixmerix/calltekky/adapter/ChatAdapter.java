/*
 * Renders a chat thread in which each row shows either the send bubble or the receive bubble. The
 * choice depends on whether the message's sender id matches the id of the customer stored as JSON
 * in shared preferences. Message type "0" shows the text with an HH:mm time, and type "1" shows
 * only a location icon. A tap on that icon, in either bubble, passes the position and the Chat to
 * the listener. Each bind reads the stored customer again, turns it into an object with Gson and
 * keeps it in the customer field.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.ChatListener;
import com.ixmerix.calltekky.model.Chat;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.viewholder.ChatVH;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatVH> {

    private Context context;
    private List<Chat> chatList;
    private ChatListener chatListener;
    /**
     * Replaced on every bind by the stored customer; within this adapter only the sender check
     * reads it.
     */
    private Customer customer;

    public ChatAdapter(Context context, List<Chat> chatList, ChatListener chatListener) {
        this.context = context;
        this.chatList = chatList;
        this.chatListener = chatListener;
    }

    @NonNull
    @Override
    public ChatVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_chat,viewGroup,false);
        return new ChatVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatVH viewHolder, final int i) {
        // The customer JSON is read from this preference file and key; an empty string is the
        // default when the key is absent.
        SharedPreferences sharedPreferences=context.getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        Gson gson=new Gson();
        String customerJSON=sharedPreferences.getString("sp_customer","");
        customer=gson.fromJson(customerJSON,Customer.class);
        final Chat chat=chatList.get(i);
        if (chat!=null){
            // Ids are compared without regard to case; a match means the current customer sent the
            // message, so the send layout is shown and the receive layout hidden.
            if (chat.getSenderId().equalsIgnoreCase(customer.getCustomerId())) {
                viewHolder.llSend.setVisibility(View.VISIBLE);
                viewHolder.llReceive.setVisibility(View.GONE);
                // Visibility is set for every view of the chosen type because rows are recycled: a
                // holder last used for a location message must show its text and time again.
                if (chat.getMessageType().equalsIgnoreCase("0")) {
                    viewHolder.tvSendMessage.setText(chat.getMessage());
                    viewHolder.tvSendTime.setText(onFormatDate(chat.getTimestamp()));
                    viewHolder.tvSendMessage.setVisibility(View.VISIBLE);
                    viewHolder.tvSendTime.setVisibility(View.VISIBLE);
                    viewHolder.ivSendLocation.setVisibility(View.GONE);
                } else if (chat.getMessageType().equalsIgnoreCase("1")) {
                    viewHolder.tvSendMessage.setVisibility(View.GONE);
                    viewHolder.tvSendTime.setVisibility(View.GONE);
                    viewHolder.ivSendLocation.setVisibility(View.VISIBLE);
                }
            }else {
                viewHolder.llSend.setVisibility(View.GONE);
                viewHolder.llReceive.setVisibility(View.VISIBLE);
                if (chat.getMessageType().equalsIgnoreCase("0")) {

                    viewHolder.tvMessage.setText(chat.getMessage());
                    viewHolder.tvTime.setText(onFormatDate(chat.getTimestamp()));
                    viewHolder.tvMessage.setVisibility(View.VISIBLE);
                    viewHolder.tvTime.setVisibility(View.VISIBLE);
                    viewHolder.ivLocation.setVisibility(View.GONE);
                } else if (chat.getMessageType().equalsIgnoreCase("1")) {
                    viewHolder.tvMessage.setVisibility(View.GONE);
                    viewHolder.tvTime.setVisibility(View.GONE);
                    viewHolder.ivLocation.setVisibility(View.VISIBLE);
                }
            }
        }
        // Both location icons get the same handler, but only the icon in the visible bubble can be
        // tapped.
        viewHolder.ivSendLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatListener!=null){
                    chatListener.onClickLoc(i,chat);
                }
            }
        });
        viewHolder.ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatListener!=null){
                    chatListener.onClickLoc(i,chat);
                }
            }
        });

    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and keeps only the hour and minute as "HH:mm". Both
     * formats use the default locale and time zone, so the hour comes out as written. On a
     * ParseException the stack trace is printed and null is returned, which setText shows as empty
     * text.
     */
    private String onFormatDate(String timeStamp) {

        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateToFormat = null;
        try {
            Date date = originalFormat.parse(timeStamp);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            dateToFormat = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToFormat;
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list passed in, including any null entries.
        return chatList.size();
    }
}
