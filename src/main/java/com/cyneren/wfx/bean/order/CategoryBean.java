package com.cyneren.wfx.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * One option of a product (e.g. colour) with its values, each value listing the skus that have
 * it.
 */
public class CategoryBean implements Serializable {

    /**
     * Kept fixed so earlier serialized instances still read back; change it only with an
     * incompatible field change.
     */
    private static final long serialVersionUID = 5181541786917442935L;

    private String categoryId;
    private String categoryName;
    /**
     * The misspelling cagetoryItem is also in the getter and setter; renaming one changes the
     * property name mappers see.
     */
    private List<CategoryItem> cagetoryItem;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<CategoryItem> getCagetoryItem() {
        return cagetoryItem;
    }

    public void setCagetoryItem(List<CategoryItem> cagetoryItem) {
        this.cagetoryItem = cagetoryItem;
    }
}
