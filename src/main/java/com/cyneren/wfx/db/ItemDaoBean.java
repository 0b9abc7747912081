package com.cyneren.wfx.db;

/**
 * One cached item as JSON, filed under a type (friend, group, cart entry ...) and the item's own
 * id. The row key joins the two, so saving an item again replaces its row.
 */
public class ItemDaoBean {

    private String id;
    private String itemId;
    private String type;
    private String item;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
        updateId();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        updateId();
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    /**
     * Both key setters call this, so the id always matches the current type and itemId. A part not
     * yet set appears as "null", e.g. "cart:null".
     */
    private void updateId() {
        id = type + ":" + itemId;
    }
}
