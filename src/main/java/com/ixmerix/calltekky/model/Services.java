/*
 * One service entry that Gson reads from TekkyServiceResult's service_list: an id, a name, an
 * image and a direct-purchase flag, all as strings.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Services implements Serializable {

    @SerializedName("service_id")
    @Expose
    private String serviceId;

    @SerializedName("service_name")
    @Expose
    private String serviceName;

    /**
     * The image value is read as-is. Nothing here builds or validates a URL from it.
     */
    @SerializedName("service_image")
    @Expose
    private String serviceImage;

    /**
     * "1" takes the direct-purchase path.
     */
    @SerializedName("is_direct_purchase")
    @Expose
    private String isDirectPurchase;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceImage() {
        return serviceImage;
    }

    public void setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
    }

    /**
     * Compare with "1".equals(getIsDirectPurchase()). That returns false for null and for any
     * other text, such as "0".
     */
    public String getIsDirectPurchase() {
        return isDirectPurchase;
    }

    public void setIsDirectPurchase(String isDirectPurchase) {
        this.isDirectPurchase = isDirectPurchase;
    }
}
