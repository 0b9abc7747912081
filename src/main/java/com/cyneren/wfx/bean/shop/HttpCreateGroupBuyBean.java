package com.cyneren.wfx.bean.shop;

/**
 * Request body for creating or editing a group-buy (pin tuan) product.
 */
public class HttpCreateGroupBuyBean {
}
