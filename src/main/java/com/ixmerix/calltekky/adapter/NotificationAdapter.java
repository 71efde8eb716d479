/*
 * Lists notifications with a reformatted date and time and the message text, and passes a tap on a
 * row to the listener with the position and the item.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.NotificationListener;
import com.ixmerix.calltekky.model.NotificationData;
import com.ixmerix.calltekky.viewholder.NotificationVH;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationVH> {

    private Context context;
    private List<NotificationData> notificationDataList;
    private NotificationListener notificationListener;

    public NotificationAdapter(Context context, List<NotificationData> notificationDataList, NotificationListener notificationListener) {
        this.context = context;
        this.notificationDataList = notificationDataList;
        this.notificationListener = notificationListener;
    }

    @NonNull
    @Override
    public NotificationVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification,viewGroup,false);
        return new NotificationVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationVH viewHolder, final int i) {
        final NotificationData notificationData=notificationDataList.get(i);
        if (notificationData!=null){
            // Null fields are skipped, so a recycled row keeps whatever text it last showed in
            // that view.
            if (notificationData.getTimestamp()!=null) {
                viewHolder.tvDateTime.setText(onFormatDate(notificationData.getTimestamp()));
            }
            if (notificationData.getMessage()!=null){
                viewHolder.tvNotification.setText(notificationData.getMessage());
            }
        }
        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notificationListener!=null){
                    // The position is the one captured when the row was bound.
                    notificationListener.onClickNotification(i,notificationData);
                }
            }
        });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and rewrites it as "E dd, MMM yyyy HH:mm:ss": a short weekday
     * name, a two-digit day, a comma, a short month name, the year and the full time. The names
     * come from the default locale. If parsing fails, the stack trace is printed and null is
     * returned.
     */
    private String onFormatDate(String timeStamp) {

        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateToFormat = null;
        try {
            Date date = originalFormat.parse(timeStamp);
            SimpleDateFormat format = new SimpleDateFormat("E dd, MMM yyyy HH:mm:ss");
            dateToFormat = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToFormat;
    }

    @Override
    public int getItemCount() {
        return notificationDataList.size();
    }
}
