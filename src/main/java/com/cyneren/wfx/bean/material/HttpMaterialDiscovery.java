package com.cyneren.wfx.bean.material;

/**
 * One page of a discovery tab's projects.
 */
public class HttpMaterialDiscovery {
}
