package com.cyneren.wfx.module.view.adapter;

/**
 * Base of the row holders that MyAdapter creates, keeps in the row view's tag and hands back to
 * bind a row.
 */
public class BaseViewHolder {
}
