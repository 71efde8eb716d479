/*
 * Maps a category reply with a CategoryResult under "result" and a GeneralResponse under
 * "response". Either is null when its key is absent.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryResponse implements Serializable {
    /**
     * Only the annotation binds this field to "result", so keep that value if the field is
     * renamed.
     */
    @SerializedName("result")
    @Expose
    private CategoryResult categoryResult;

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    /**
     * Check for null before use, since a reply without "result" leaves this unset.
     */
    public CategoryResult getCategoryResult() {
        return categoryResult;
    }

    public void setCategoryResult(CategoryResult categoryResult) {
        this.categoryResult = categoryResult;
    }
}
