// Stand-in for the camera library's Func: called when a picture is taken (the shutter moment).
package com.ragnarok.rxcamera.request;

public interface Func {
    void call();
}
