// Stand-in for the camera library's RxCameraData: a picture's JPEG bytes and its rotate matrix.
package com.ragnarok.rxcamera;

import android.graphics.Matrix;

public class RxCameraData {
    public byte[] cameraData;
    public Matrix rotateMatrix;
}
