// Replacement for libffmpeg's ExecuteBinaryResponseHandler: told, on the main looper, of a
// command's start, each line it prints, its success or failure with its output, and its end.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
