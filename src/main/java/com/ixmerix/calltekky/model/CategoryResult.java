/*
 * Reads two lists from one reply: categories under "category" and item units under
 * "item_unit_list".
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryResult implements Serializable {

    /**
     * Each list starts as null and stays null when its own key is missing, independently of the
     * other.
     */
    @SerializedName("category")
    @Expose
    private List<Category> category = null;

    @SerializedName("item_unit_list")
    @Expose
    private List<ItemUnit> itemUnitList = null;

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public List<ItemUnit> getItemUnitList() {
        return itemUnitList;
    }

    public void setItemUnitList(List<ItemUnit> itemUnitList) {
        this.itemUnitList = itemUnitList;
    }
}
