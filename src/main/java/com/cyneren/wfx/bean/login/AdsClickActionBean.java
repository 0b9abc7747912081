package com.cyneren.wfx.bean.login;

import com.cyneren.wfx.bean.EntHome;

/**
 * What a tap on an advertisement does: the same action type and parameter as a home page click.
 */
public class AdsClickActionBean extends EntHome.Actions.Click {
}
