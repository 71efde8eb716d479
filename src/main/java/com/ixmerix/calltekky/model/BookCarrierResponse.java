/*
 * Maps a reply with two independent parts: "result" into a BookCarrierResult and "response" into a
 * GeneralResponse. Each part is null when its key is absent.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookCarrierResponse implements Serializable {
    /**
     * Field order does not affect parsing, because each field is matched by its annotated key.
     */
    @SerializedName("result")
    @Expose
    private BookCarrierResult bookCarrierResult;
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;


    /**
     * Check for null before use, since a reply that carries only the "response" block leaves this
     * unset.
     */
    public BookCarrierResult getBookCarrierResult() {
        return bookCarrierResult;
    }

    public void setBookCarrierResult(BookCarrierResult bookCarrierResult) {
        this.bookCarrierResult = bookCarrierResult;
    }

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }


}
