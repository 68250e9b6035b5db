// Replacement for libffmpeg's LoadBinaryResponseHandler: told whether ffmpeg can be run.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onSuccess() {
    }

    public void onFailure() {
    }
}
