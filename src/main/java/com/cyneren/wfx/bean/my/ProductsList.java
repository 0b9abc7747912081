/*
 * Holds a list of product entries, each bundling a full product record, a list of SKU id/price
 * pairs, and media and link fields such as url, short_url, audio_url and duration. The product and
 * SKU types are inner classes of Tmp_product_arrEntity, which is itself an inner class of
 * ProductsList, so each level needs an instance of the level above to be created. All members are
 * plain fields with setters and getters that store or return values unchanged; prices are Strings
 * and counters and timestamps are ints, with no checks or derived values.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class ProductsList
{
    public void setTmp_product_arr(List<Tmp_product_arrEntity> tmp_product_arr)
    {
        this.tmp_product_arr = tmp_product_arr;
    }

    public List<Tmp_product_arrEntity> getTmp_product_arr()
    {
        return tmp_product_arr;
    }

    /**
     * Null until setTmp_product_arr is called; the getter returns this same list, not a copy.
     */
    private List<Tmp_product_arrEntity> tmp_product_arr;

    /**
     * Non-static inner class, so it is created with list.new Tmp_product_arrEntity() from an
     * existing ProductsList named list.
     */
    public class Tmp_product_arrEntity
    {
        private String audio_url;

        /**
         * Null until setProduct is called; the product's own product_id and supplier_id are
         * separate fields from this entry's, and nothing keeps them equal.
         */
        private ProductEntity product;

        /**
         * Each Sku_arrEntity pairs a sku_id with a c_price String; the list is stored by reference
         * and is null until set.
         */
        private List<Sku_arrEntity> sku_arr;
        private String tmp_id;
        /**
         * created_at is an int, so an entry that was never given one reads 0.
         */
        private int created_at;
        private String url;
        private String passport_id;
        /**
         * duration is a String, so any numeric use requires the caller to parse it.
         */
        private String duration;
        private String shop_id;
        private String product_id;
        private String supplier_id;
        private String desc;
        private String status;

        public void setProduct(ProductEntity product)
        {
            this.product = product;
        }

        public void setTmp_id(String tmp_id)
        {
            this.tmp_id = tmp_id;
        }

        public void setCreated_at(int created_at)
        {
            this.created_at = created_at;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public void setPassport_id(String passport_id)
        {
            this.passport_id = passport_id;
        }

        public void setDuration(String duration)
        {
            this.duration = duration;
        }

        public void setShop_id(String shop_id)
        {
            this.shop_id = shop_id;
        }

        public void setProduct_id(String product_id)
        {
            this.product_id = product_id;
        }

        public void setAudio_url(String audio_url)
        {
            this.audio_url = audio_url;
        }

        public void setSupplier_id(String supplier_id)
        {
            this.supplier_id = supplier_id;
        }

        public void setDesc(String desc)
        {
            this.desc = desc;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        /**
         * Replaces the list reference as a whole instead of merging it with any previous SKUs.
         */
        public void setSku_arr(List<Sku_arrEntity> sku_arr)
        {
            this.sku_arr = sku_arr;
        }

        /**
         * Returns the stored ProductEntity reference, so changes made to it modify this entry's
         * product.
         */
        public ProductEntity getProduct()
        {
            return product;
        }

        public String getTmp_id()
        {
            return tmp_id;
        }

        public int getCreated_at()
        {
            return created_at;
        }

        public String getUrl()
        {
            return url;
        }

        public String getPassport_id()
        {
            return passport_id;
        }

        public String getDuration()
        {
            return duration;
        }

        public String getShop_id()
        {
            return shop_id;
        }

        public String getProduct_id()
        {
            return product_id;
        }

        public String getAudio_url()
        {
            return audio_url;
        }

        public String getSupplier_id()
        {
            return supplier_id;
        }

        public String getDesc()
        {
            return desc;
        }

        public String getStatus()
        {
            return status;
        }

        /**
         * Returns the stored list itself, so adding SKUs to it changes this entry.
         */
        public List<Sku_arrEntity> getSku_arr()
        {
            return sku_arr;
        }

        /**
         * Declared after the accessors but stored and returned like the other fields, and null by
         * default.
         */
        private String short_url;

        public String getShort_url()
        {
            return short_url;
        }

        public void setShort_url(String short_url)
        {
            this.short_url = short_url;
        }

        /**
         * Inner class of Tmp_product_arrEntity, so building one needs an existing entry, e.g.
         * entry.new ProductEntity().
         */
        public class ProductEntity
        {
            private String img;
            /**
             * retail_price, max_retail_price and min_retail_price are independent Strings; nothing
             * checks that min is at most max or that retail lies between them, so a min of "9.9"
             * with a max of "5" is stored as given.
             */
            private String retail_price;
            private String max_retail_price;
            /**
             * updated_at and created_at are ints stored as given, and nothing here orders them, so
             * updated_at may be smaller than created_at.
             */
            private int updated_at;
            /**
             * is_promoted, has_showcase and published are ints with no range check, so any number
             * set is kept, and an unset one reads 0.
             */
            private int is_promoted;
            private int sell_count;
            /**
             * quantity and quantity_setting are separate ints, each set without affecting the
             * other, and sell_count likewise does not change quantity.
             */
            private int quantity;
            private int created_at;
            private String product_type;
            private String product_id;
            private int quantity_setting;
            private String min_retail_price;
            /**
             * body_html, yl_body and yl_desc are free text stored unchanged; body_html is kept as
             * raw text and is neither parsed nor escaped here.
             */
            private String body_html;
            private int has_showcase;
            private String vendor;
            /**
             * commission is an int while the prices are Strings, so combining them requires
             * converting one side.
             */
            private int commission;
            private String yl_desc;
            /**
             * vip_price has its own setter and getter and is independent of the retail prices.
             */
            private String vip_price;
            private String brand;
            private String supplier_id;
            private String title;
            private int published;
            private String yl_body;
            /**
             * like_total changes only through setLike_total; nothing increments it.
             */
            private int like_total;
            /**
             * product_category is an int here while product_type is a String, and the two are set
             * separately.
             */
            private int product_category;

            public void setIs_promoted(int is_promoted)
            {
                this.is_promoted = is_promoted;
            }

            public void setBody_html(String body_html)
            {
                this.body_html = body_html;
            }

            public void setImg(String img)
            {
                this.img = img;
            }

            public void setSell_count(int sell_count)
            {
                this.sell_count = sell_count;
            }

            public void setQuantity_setting(int quantity_setting)
            {
                this.quantity_setting = quantity_setting;
            }

            public void setYl_body(String yl_body)
            {
                this.yl_body = yl_body;
            }

            public void setCreated_at(int created_at)
            {
                this.created_at = created_at;
            }

            public void setTitle(String title)
            {
                this.title = title;
            }

            public void setRetail_price(String retail_price)
            {
                this.retail_price = retail_price;
            }

            public void setMax_retail_price(String max_retail_price)
            {
                this.max_retail_price = max_retail_price;
            }

            public void setMin_retail_price(String min_retail_price)
            {
                this.min_retail_price = min_retail_price;
            }

            public void setUpdated_at(int updated_at)
            {
                this.updated_at = updated_at;
            }

            public void setVendor(String vendor)
            {
                this.vendor = vendor;
            }

            public void setProduct_id(String product_id)
            {
                this.product_id = product_id;
            }

            public void setCommission(int commission)
            {
                this.commission = commission;
            }

            public void setBrand(String brand)
            {
                this.brand = brand;
            }

            public void setQuantity(int quantity)
            {
                this.quantity = quantity;
            }

            public void setPublished(int published)
            {
                this.published = published;
            }

            public void setLike_total(int like_total)
            {
                this.like_total = like_total;
            }

            public void setProduct_type(String product_type)
            {
                this.product_type = product_type;
            }

            public void setHas_showcase(int has_showcase)
            {
                this.has_showcase = has_showcase;
            }

            public void setYl_desc(String yl_desc)
            {
                this.yl_desc = yl_desc;
            }

            public void setVip_price(String vip_price)
            {
                this.vip_price = vip_price;
            }

            public void setSupplier_id(String supplier_id)
            {
                this.supplier_id = supplier_id;
            }

            public void setProduct_category(int product_category)
            {
                this.product_category = product_category;
            }

            public int getIs_promoted()
            {
                return is_promoted;
            }

            public String getBody_html()
            {
                return body_html;
            }

            public String getImg()
            {
                return img;
            }

            public int getSell_count()
            {
                return sell_count;
            }

            public int getQuantity_setting()
            {
                return quantity_setting;
            }

            public String getYl_body()
            {
                return yl_body;
            }

            public int getCreated_at()
            {
                return created_at;
            }

            public String getTitle()
            {
                return title;
            }

            public String getRetail_price()
            {
                return retail_price;
            }

            public String getMax_retail_price()
            {
                return max_retail_price;
            }

            public String getMin_retail_price()
            {
                return min_retail_price;
            }

            public int getUpdated_at()
            {
                return updated_at;
            }

            public String getVendor()
            {
                return vendor;
            }

            public String getProduct_id()
            {
                return product_id;
            }

            public int getCommission()
            {
                return commission;
            }

            public String getBrand()
            {
                return brand;
            }

            public int getQuantity()
            {
                return quantity;
            }

            public int getPublished()
            {
                return published;
            }

            public int getLike_total()
            {
                return like_total;
            }

            public String getProduct_type()
            {
                return product_type;
            }

            public int getHas_showcase()
            {
                return has_showcase;
            }

            public String getYl_desc()
            {
                return yl_desc;
            }

            public String getSupplier_id()
            {
                return supplier_id;
            }

            public int getProduct_category()
            {
                return product_category;
            }

        }

        /**
         * Pairs a SKU id with c_price, both Strings stored unchanged; as an inner class it needs
         * an enclosing Tmp_product_arrEntity.
         */
        public class Sku_arrEntity
        {
            private String sku_id;
            /**
             * c_price is kept as text, so a price such as "12.00" must be parsed before any
             * arithmetic or numeric comparison.
             */
            private String c_price;

            public void setSku_id(String sku_id)
            {
                this.sku_id = sku_id;
            }

            public void setC_price(String c_price)
            {
                this.c_price = c_price;
            }

            public String getSku_id()
            {
                return sku_id;
            }

            public String getC_price()
            {
                return c_price;
            }
        }
    }
}
