/*
 * One saved card. Gson fills card_id, card_no and card_type from the reply, while code and select
 * hold values the screens set on the object.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserCard implements Serializable {

    /**
     * This is the value TopUpRequest takes in its own card_id field.
     */
    @SerializedName("card_id")
    @Expose
    private String cardId;

    @SerializedName("card_no")
    @Expose
    private String cardNo;

    @SerializedName("card_type")
    @Expose
    private String cardType;

    /**
     * CVV typed in TopupActivity; not part of the server reply.
     */
    private String code;

    /**
     * Row selection in TopupCardAdapter; not part of the server reply.
     */
    private boolean select;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * select starts false on each new object, including every object Gson creates, so no row
     * begins selected.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
