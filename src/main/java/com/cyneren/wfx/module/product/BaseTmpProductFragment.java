package com.cyneren.wfx.module.product;

import com.cyneren.wfx.module.BaseFragment;

/**
 * The price part of the forward-for-sale screen (CreateForwardActivity), told when the soft
 * keyboard opens; its closing is BaseFragment.onHideKeyBoard.
 */
public abstract class BaseTmpProductFragment extends BaseFragment {

    /**
     * Does nothing by default; subclasses with editable prices override it.
     */
    public void onShowKeyBoard() {
    }
}
