package com.cyneren.wfx.bean.address;

/**
 * Answer of the address parser: the area (district, else city) the address lies in.
 */
public class HttpAiParseAddress {

    /**
     * This can be a city rather than a district when the parser finds no district.
     */
    private ZoneBean area;

    public ZoneBean getArea() {
        return area;
    }

    public void setArea(ZoneBean area) {
        this.area = area;
    }
}
