package com.cyneren.wfx.bean.shop;

/**
 * Answer of the group-buy (pin tuan) product detail request.
 */
public class HttpPTProductBean {
}
