/*
 * Holds a search result as a count plus a list of MemberBean entries, each stored and returned as
 * given; count is not tied to the list size.
 */
package com.cyneren.wfx.bean.my;

import com.cyneren.wfx.bean.address.MemberBean;

import java.util.List;

public class CustomerSearch
{
    public int getCount()
    {
        return count;
    }

    public List<MemberBean> getSc_arr()
    {
        return sc_arr;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setSc_arr(List<MemberBean> sc_arr)
    {
        this.sc_arr = sc_arr;
    }

    private int count;
    private List<MemberBean> sc_arr;

}
