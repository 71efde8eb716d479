/*
 * Lists the user's saved cards as radio rows that show only the last four digits, each with a code
 * field that only the selected card can edit. A radio tap stores the position, redraws all rows
 * and then reports the card to the listener. Binding the selected row enables its code field and
 * attaches a watcher that copies typed text into that UserCard. Other rows have their field
 * cleared, and their card's code and select flag are reset. No card is selected until the first
 * tap.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.TopUpCardListener;
import com.ixmerix.calltekky.model.UserCard;
import com.ixmerix.calltekky.viewholder.TopUpCardVH;

import java.util.List;

public class TopupCardAdapter extends RecyclerView.Adapter<TopUpCardVH> {

    private Context context;
    private List<UserCard> userCardList;
    private TopUpCardListener topUpCardListener;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition=-1;


    public TopupCardAdapter(Context context, List<UserCard> userCardList, TopUpCardListener topUpCardListener) {
        this.context = context;
        this.userCardList = userCardList;
        this.topUpCardListener = topUpCardListener;
        // Stable ids come from getItemId, which returns the position.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public TopUpCardVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_topup_card, viewGroup, false);
        return new TopUpCardVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TopUpCardVH viewHolder, final int i) {
        final UserCard userCard=userCardList.get(i);
       if (userCard!=null){
            // The card number must have at least four characters; a 16-digit number yields its
            // last four digits.
            String cardNo = userCard.getCardNo().substring(userCard.getCardNo().length() - 4);
            viewHolder.tvCardNumber.setText("Card ending with "+cardNo);

       }

       viewHolder.rbSelect.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The position is stored before the refresh so the rebinds see the new selection;
               // the listener is told afterwards.
               selectedPosition=i;
               notifyDataSetChanged();
               if (topUpCardListener!=null){
                   topUpCardListener.onClickCard(i,userCard);
               }

           }
       });

        if (selectedPosition == i) {
            userCard.setSelect(true);
            viewHolder.rbSelect.setChecked(true);
            viewHolder.etCode.setEnabled(true);
            // The field keeps its watcher in its tag, so a rebind replaces it instead of adding one.
            viewHolder.etCode.removeTextChangedListener((TextWatcher) viewHolder.etCode.getTag());
            TextWatcher codeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    userCard.setCode(editable.toString());
                }
            };
            viewHolder.etCode.setTag(codeWatcher);
            viewHolder.etCode.addTextChangedListener(codeWatcher);
       }else {
            userCard.setSelect(false);
            viewHolder.rbSelect.setChecked(false);
            viewHolder.etCode.setEnabled(false);
            // Unselected rows are emptied and the card's stored code is reset, so a code typed for
            // one card is not kept after switching to another.
            viewHolder.etCode.setText("");
            userCard.setCode("");
       }

    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids shift when cards are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return userCardList.size();
    }

}
