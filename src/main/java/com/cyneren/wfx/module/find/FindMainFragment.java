package com.cyneren.wfx.module.find;

/**
 * The find tab of the main shell: the material page, with its banners, goods categories and
 * discovery tabs.
 */
public class FindMainFragment extends NewMaterialMainFragment {
}
