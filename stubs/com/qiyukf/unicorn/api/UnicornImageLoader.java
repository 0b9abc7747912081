// Plain stand-in for the Qiyu customer-service SDK (a service that cannot be had): the image loader
// the app hands to Unicorn.init; the stand-in's screen shows no images, so it asks nothing of it.
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
