/*
 * Holds one page of customer orders as plain data: a count plus a list of orders, where each order
 * carries its own line items and each line item carries its own list of name/label properties. The
 * three nested levels are inner (non-static) classes, so a Trade_arrEntity can only be built from
 * an existing CustomerOrder, and a Trade_item_arrEntity only from an existing Trade_arrEntity.
 * Every member is a field with a setter and getter that store or return the value unchanged, and
 * nothing is computed, checked or copied. Prices and identifiers are held as String, while
 * timestamps and counters are int.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class CustomerOrder
{

    /**
     * count is set independently of trade_arr, so nothing ties it to trade_arr.size(); a count of
     * 20 with a list of 10 entries is a valid state, and count reads 0 until setCount is called.
     */
    private int count;

    /**
     * Stays null until setTrade_arr is called, so callers iterating over it must handle null as
     * well as an empty list.
     */
    private List<Trade_arrEntity> trade_arr;

    /**
     * Overwrites any previous count and accepts any int, including negative values.
     */
    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * are seen through getTrade_arr.
     */
    public void setTrade_arr(List<Trade_arrEntity> trade_arr)
    {
        this.trade_arr = trade_arr;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * Returns the held list, not a copy; adding or removing entries through it changes this
     * CustomerOrder.
     */
    public List<Trade_arrEntity> getTrade_arr()
    {
        return trade_arr;
    }

    /**
     * Declared without static, so creating one needs an enclosing instance, as in order.new
     * Trade_arrEntity(); anything that builds these objects reflectively must also supply that
     * outer CustomerOrder.
     */
    public class Trade_arrEntity
    {
        /**
         * All monetary values in this class (adjust_price, total_price, total_items_price,
         * discount_price, subtotal_price, shipping_price) are Strings, so summing or comparing
         * them requires parsing first; as text, "10.50" and "10.5" are not equal.
         */
        private String adjust_price;
        private String financial_status;
        private String customer_id;
        private String shop_id;
        private String status;
        private String total_price;
        private String shop_customer_id;
        private String total_items_price;
        private String img;
        private String passport_id;
        private String source;
        private String discount_price;
        private String note;
        /**
         * has_fulfill and has_refund are plain ints with no range check, so any number set is
         * kept, and a value that was never set reads 0.
         */
        private int has_fulfill;
        private int order_number;
        /**
         * closed_at, created_at and updated_at are int, so a value above Integer.MAX_VALUE
         * (2147483647) cannot be held here.
         */
        private int closed_at;
        private String  name;
        private int created_at;
        private int channel_id;
        private String fulfillment_status;
        private int has_refund;
        private int updated_at;
        private int number;
        private String show_status;
        private String trade_type;
        private String create_type;
        /**
         * trade_id is also stored on each Trade_item_arrEntity, and nothing here keeps the two in
         * step, so an item can carry a different trade_id from the order that holds it.
         */
        private String trade_id;
        private String subtotal_price;
        private String shipping_price;
        private String shipping_rate;
        /**
         * email is stored as given, with no format check.
         */
        private String email;
        private String event_id;
        private String shop_note;

        /**
         * Follows the same reference rules as trade_arr: it is null until set, and the getter
         * hands back the stored list itself.
         */
        private List<Trade_item_arrEntity> trade_item_arr;

        public void setAdjust_price(String adjust_price)
        {
            this.adjust_price = adjust_price;
        }

        public void setFinancial_status(String financial_status)
        {
            this.financial_status = financial_status;
        }

        public void setCustomer_id(String customer_id)
        {
            this.customer_id = customer_id;
        }

        public void setShop_id(String shop_id)
        {
            this.shop_id = shop_id;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        /**
         * total_price is stored independently of the items, so setting it does not touch
         * total_items_price, subtotal_price or any item price; the caller must keep them
         * consistent.
         */
        public void setTotal_price(String total_price)
        {
            this.total_price = total_price;
        }

        public void setShop_customer_id(String shop_customer_id)
        {
            this.shop_customer_id = shop_customer_id;
        }

        public void setTotal_items_price(String total_items_price)
        {
            this.total_items_price = total_items_price;
        }

        public void setImg(String img)
        {
            this.img = img;
        }

        public void setPassport_id(String passport_id)
        {
            this.passport_id = passport_id;
        }

        public void setSource(String source)
        {
            this.source = source;
        }

        public void setDiscount_price(String discount_price)
        {
            this.discount_price = discount_price;
        }

        public void setNote(String note)
        {
            this.note = note;
        }

        public void setHas_fulfill(int has_fulfill)
        {
            this.has_fulfill = has_fulfill;
        }

        public void setOrder_number(int order_number)
        {
            this.order_number = order_number;
        }

        public void setClosed_at(int closed_at)
        {
            this.closed_at = closed_at;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setCreated_at(int created_at)
        {
            this.created_at = created_at;
        }

        public void setChannel_id(int channel_id)
        {
            this.channel_id = channel_id;
        }

        public void setFulfillment_status(String fulfillment_status)
        {
            this.fulfillment_status = fulfillment_status;
        }

        public void setHas_refund(int has_refund)
        {
            this.has_refund = has_refund;
        }

        public void setUpdated_at(int updated_at)
        {
            this.updated_at = updated_at;
        }

        public void setNumber(int number)
        {
            this.number = number;
        }

        public void setShow_status(String show_status)
        {
            this.show_status = show_status;
        }

        public void setTrade_type(String trade_type)
        {
            this.trade_type = trade_type;
        }

        public void setCreate_type(String create_type)
        {
            this.create_type = create_type;
        }

        public void setTrade_id(String trade_id)
        {
            this.trade_id = trade_id;
        }

        public void setSubtotal_price(String subtotal_price)
        {
            this.subtotal_price = subtotal_price;
        }

        public void setShipping_price(String shipping_price)
        {
            this.shipping_price = shipping_price;
        }

        public void setShipping_rate(String shipping_rate)
        {
            this.shipping_rate = shipping_rate;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public void setEvent_id(String event_id)
        {
            this.event_id = event_id;
        }

        public void setShop_note(String shop_note)
        {
            this.shop_note = shop_note;
        }

        public void setTrade_item_arr(List<Trade_item_arrEntity> trade_item_arr)
        {
            this.trade_item_arr = trade_item_arr;
        }

        /**
         * Each getter in this class returns the field exactly as stored, so a String getter
         * returns null for any field that was never set.
         */
        public String getAdjust_price()
        {
            return adjust_price;
        }

        public String getFinancial_status()
        {
            return financial_status;
        }

        public String getCustomer_id()
        {
            return customer_id;
        }

        public String getShop_id()
        {
            return shop_id;
        }

        public String getStatus()
        {
            return status;
        }

        public String getTotal_price()
        {
            return total_price;
        }

        public String getShop_customer_id()
        {
            return shop_customer_id;
        }

        public String getTotal_items_price()
        {
            return total_items_price;
        }

        public String getImg()
        {
            return img;
        }

        public String getPassport_id()
        {
            return passport_id;
        }

        public String getSource()
        {
            return source;
        }

        public String getDiscount_price()
        {
            return discount_price;
        }

        public String getNote()
        {
            return note;
        }

        public int getHas_fulfill()
        {
            return has_fulfill;
        }

        public int getOrder_number()
        {
            return order_number;
        }

        public int getClosed_at()
        {
            return closed_at;
        }

        public String  getName()
        {
            return name;
        }

        public int getCreated_at()
        {
            return created_at;
        }

        public int getChannel_id()
        {
            return channel_id;
        }

        public String getFulfillment_status()
        {
            return fulfillment_status;
        }

        public int getHas_refund()
        {
            return has_refund;
        }

        public int getUpdated_at()
        {
            return updated_at;
        }

        public int getNumber()
        {
            return number;
        }

        public String getShow_status()
        {
            return show_status;
        }

        public String getTrade_type()
        {
            return trade_type;
        }

        public String getCreate_type()
        {
            return create_type;
        }

        public String getTrade_id()
        {
            return trade_id;
        }

        public String getSubtotal_price()
        {
            return subtotal_price;
        }

        public String getShipping_price()
        {
            return shipping_price;
        }

        public String getShipping_rate()
        {
            return shipping_rate;
        }

        public String getEmail()
        {
            return email;
        }

        public String getEvent_id()
        {
            return event_id;
        }

        public String getShop_note()
        {
            return shop_note;
        }

        public List<Trade_item_arrEntity> getTrade_item_arr()
        {
            return trade_item_arr;
        }

        /**
         * Inner class of Trade_arrEntity, so each instance needs an enclosing order, e.g.
         * trade.new Trade_item_arrEntity(); that outer order does not have to be the one whose
         * trade_item_arr list the item ends up in.
         */
        public class Trade_item_arrEntity
        {
            private String img;
            /**
             * requires_shipping, grams and quantity are ints with no bounds check, so zero or
             * negative values are stored as given.
             */
            private int requires_shipping;
            private String sku_id;
            private int grams;
            private String product_id;
            private String adjust_price;
            /**
             * price, vip_price and adjust_price are Strings, so a line total such as price "2.50"
             * times quantity 4 must be computed by the caller after parsing, giving 10.00.
             */
            private String price;
            private String vip_price;
            private int quantity;
            private String sku_code;
            private String trade_id;
            private String title;
            private String supplier_id;

            /**
             * Null until setProps_arr is called; the getter returns the stored list itself.
             */
            private List<Props_arrEntity> props_arr;

            public void setImg(String img)
            {
                this.img = img;
            }

            public void setRequires_shipping(int requires_shipping)
            {
                this.requires_shipping = requires_shipping;
            }

            public void setSku_id(String sku_id)
            {
                this.sku_id = sku_id;
            }

            public void setGrams(int grams)
            {
                this.grams = grams;
            }

            public void setProduct_id(String product_id)
            {
                this.product_id = product_id;
            }

            public void setAdjust_price(String adjust_price)
            {
                this.adjust_price = adjust_price;
            }

            public void setPrice(String price)
            {
                this.price = price;
            }

            public void setVip_price(String vip_price)
            {
                this.vip_price = vip_price;
            }

            /**
             * Accepts any int, including 0 or negative, and nothing recalculates the enclosing
             * order's totals when quantity changes.
             */
            public void setQuantity(int quantity)
            {
                this.quantity = quantity;
            }

            public void setSku_code(String sku_code)
            {
                this.sku_code = sku_code;
            }

            public void setTrade_id(String trade_id)
            {
                this.trade_id = trade_id;
            }

            public void setTitle(String title)
            {
                this.title = title;
            }

            public void setSupplier_id(String supplier_id)
            {
                this.supplier_id = supplier_id;
            }

            /**
             * Replaces the whole list reference instead of merging with any previous properties.
             */
            public void setProps_arr(List<Props_arrEntity> props_arr)
            {
                this.props_arr = props_arr;
            }

            public String getImg()
            {
                return img;
            }

            public int getRequires_shipping()
            {
                return requires_shipping;
            }

            public String getSku_id()
            {
                return sku_id;
            }

            public int getGrams()
            {
                return grams;
            }

            public String getProduct_id()
            {
                return product_id;
            }

            public String getAdjust_price()
            {
                return adjust_price;
            }

            public String getPrice()
            {
                return price;
            }

            public int getQuantity()
            {
                return quantity;
            }

            public String getSku_code()
            {
                return sku_code;
            }

            public String getTrade_id()
            {
                return trade_id;
            }

            public String getTitle()
            {
                return title;
            }

            public String getSupplier_id()
            {
                return supplier_id;
            }

            public List<Props_arrEntity> getProps_arr()
            {
                return props_arr;
            }

            /**
             * The innermost level: each entry pairs a name with a label, both Strings stored
             * unchanged, and as an inner class it needs an enclosing Trade_item_arrEntity to be
             * created.
             */
            public class Props_arrEntity
            {
                private String name;
                private String label;

                public void setName(String name)
                {
                    this.name = name;
                }

                public void setLabel(String label)
                {
                    this.label = label;
                }

                public String getName()
                {
                    return name;
                }

                public String getLabel()
                {
                    return label;
                }
            }
        }

    }
}
