package com.cyneren.wfx.module;

import com.cyneren.wfx.module.enterprise.EnterpriseFragment;

/**
 * The home tab ("首页") of the platform shell (PlatformMainActivity): the same home page as the
 * enterprise shell's, drawn from the homepage configuration of the stored init info.
 */
public class PlatformMainFragment extends EnterpriseFragment {
}
