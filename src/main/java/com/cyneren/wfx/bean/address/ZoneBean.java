package com.cyneren.wfx.bean.address;

/**
 * A province, city or district with its zip code; a zip code path joins them from province down.
 */
public class ZoneBean {

    private String name;
    /**
     * A district's zip code alone does not give its city and province; the zip code path does.
     */
    private String zip_code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }
}
