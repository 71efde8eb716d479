/*
 * Lists orders with a date, price, category and service, and also drives paging. When the last
 * loaded row is bound while the total in totalCount is larger than the loaded count, the
 * listener's onScrollClick is called so the caller can load more. Taps on a row, and on the delete
 * icon, go to the listener. The delete icon is shown only for orders whose isDelete flag is "1".
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.OrderListener;
import com.ixmerix.calltekky.model.Order;
import com.ixmerix.calltekky.viewholder.OrderVH;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderVH> {

    private Context context;
    private List<Order> orderList;
    private OrderListener orderListener;
    /**
     * The total number of orders as a decimal string; it is parsed on every bind, so it must hold
     * an integer.
     */
    private String totalCount;

    public OrderAdapter(Context context, String totalCount, List<Order> orderList, OrderListener orderListener) {
        this.context = context;
        this.totalCount = totalCount;
        this.orderList = orderList;
        this.orderListener = orderListener;
    }

    @NonNull
    @Override
    public OrderVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_order,viewGroup,false);
        return new OrderVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderVH viewHolder, final int i) {
        final Order order=orderList.get(i);
        if (order!=null){
            if (order.getTimestamp()!=null){
                viewHolder.tvDate.setText(onFormatDate(order.getTimestamp()));
            }
            // The price is shown only when both the price and the currency are present, for
            // example "USD 40".
            if (order.getPrice()!=null && (order.getCurrencyCode() !=null) ){
                viewHolder.tvPrice.setText(order.getCurrencyCode()+" "+order.getPrice());
            }
            if (order.getCategoryName()!=null){
                // The category goes into the view named for the pickup location with a "Category:
                // " prefix, and the service goes into the delivery-location view with a "Service:
                // " prefix.
                viewHolder.tvPickUpLocation.setText("Category: "+order.getCategoryName());
            }
            if (order.getServiceName()!=null){
                viewHolder.tvDeliveryLocation.setText("Service: "+order.getServiceName());
            }


        }
        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderListener!=null){
                    orderListener.onClickOrder(i,order);
                }
            }
        });
        // Visibility is set both ways because holders are recycled between orders.
        if (order.getIsDelete().equalsIgnoreCase("1")){
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ivDelete.setVisibility(View.GONE);
        }
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderListener!=null){
                    orderListener.onClickDelete(order);
                }
            }
        });
        // Last visible row while more orders exist: ask for the next page
        if (Integer.valueOf(totalCount) > orderList.size()) {
            // For example, with totalCount "25" and 10 orders loaded, binding position 9 triggers
            // the call; once all 25 are loaded it is never triggered. Any rebind of that last row
            // while more orders remain triggers it again.
            if (i == orderList.size() - 1) {
                if (orderListener != null) {
                    orderListener.onScrollClick(i);
                }
            }
        }
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and keeps only the date, as a short weekday, the day, a short
     * month name and the year, followed by a trailing space. If parsing fails, the stack trace is
     * printed and null is returned.
     */
    private String onFormatDate(String timeStamp) {

        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateToFormat = null;
        try {
            Date date = originalFormat.parse(timeStamp);
            SimpleDateFormat format = new SimpleDateFormat("E dd, MMM yyyy ");
            dateToFormat = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToFormat;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }
}
