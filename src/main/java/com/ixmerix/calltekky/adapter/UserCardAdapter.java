/*
 * Lists the user's saved payment cards as RecyclerView rows, showing a masked number and the card
 * type. Tapping the row container passes the bound position and UserCard to the UserCardListener
 * via onClickCard.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.UserCardListener;
import com.ixmerix.calltekky.model.UserCard;
import com.ixmerix.calltekky.viewholder.UserCardVH;

import java.util.List;

public class UserCardAdapter extends RecyclerView.Adapter<UserCardVH> {
    private Context context;
    private List<UserCard> userCardList;
    private UserCardListener userCardListener;

    public UserCardAdapter(Context context, List<UserCard> userCards, UserCardListener userCardListener) {
        this.context = context;
        this.userCardList = userCards;
        this.userCardListener = userCardListener;
    }

    @NonNull
    @Override
    public UserCardVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_card, parent, false);
        return new UserCardVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserCardVH holder, final int position) {
        final UserCard userCard = userCardList.get(position);

        if (userCard != null) {
            // Keeps only the last four characters, so getCardNo() must be non-null and at least
            // four characters long or substring throws. For example, "4111111111111111" gives
            // "1111", which is shown as "************1111".
            String cardNo = userCard.getCardNo().substring(userCard.getCardNo().length() - 4);
            holder.tvCardNumber.setText("************" + cardNo);
            holder.tvCardType.setText(userCard.getCardType());
            // An empty type string is replaced by a fixed label after being set. getCardType()
            // must be non-null, because isEmpty is called on it.
            if (userCard.getCardType().isEmpty()){
                holder.tvCardType.setText("UnKnown Card");
            }
        }

        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userCardListener != null){
                    userCardListener.onClickCard(position,userCard);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userCardList.size();
    }
}
