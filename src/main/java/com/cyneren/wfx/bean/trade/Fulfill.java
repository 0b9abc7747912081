package com.cyneren.wfx.bean.trade;

import java.util.List;

/**
 * A parcel of a trade: its carrier and tracking number (none when is_no_express is not 0) and
 * the latest tracking events.
 */
public class Fulfill {

    public String fulfill_id;
    /**
     * 0 means a carrier ships it. Any other value means there is no carrier or tracking number to
     * show.
     */
    public int is_no_express;
    public String tracking_company;
    public String tracking_number;
    public long updated_at;
    public LastExpress lastExpress;

    public static class LastExpress {
        public List<LastResult> lastResult;
    }
}
