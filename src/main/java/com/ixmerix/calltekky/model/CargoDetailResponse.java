/*
 * Combines a CargoDetailResult from "result" with a GeneralResponse from "response". Gson fills
 * each field by its key, and a missing key leaves that field null.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CargoDetailResponse implements Serializable {
    /**
     * This field is declared before generalResponse, but declaration order has no effect on
     * matching keys.
     */
    @SerializedName("result")
    @Expose
    private CargoDetailResult cargoDetailResult;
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
     * May be null even when getGeneralResponse() is not, because the two keys are parsed
     * independently.
     */
    public CargoDetailResult getCargoDetailResult() {
        return cargoDetailResult;
    }

    public void setCargoDetailResult(CargoDetailResult cargoDetailResult) {
        this.cargoDetailResult = cargoDetailResult;
    }
}
