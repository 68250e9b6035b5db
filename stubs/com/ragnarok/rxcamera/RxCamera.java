// Stand-in for the camera device and the camera library's RxCamera: no device is driven. Each
// picture is made here, a JPEG of the asked size in one plain colour that changes from shot to
// shot, with an identity rotate matrix. Focus and metering areas are kept as given.
package com.ragnarok.rxcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.TextureView;

import com.ragnarok.rxcamera.config.RxCameraConfig;
import com.ragnarok.rxcamera.request.Func;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class RxCamera {
    private static int shots;

    private boolean open;
    public boolean faceCamera;
    private TextureView texture;
    public List<Camera.Area> focusAreas;
    public List<Camera.Area> meteringAreas;

    private RxCamera(RxCameraConfig config) {
        open = true;
        faceCamera = config.isFaceCamera;
    }

    public static Observable<RxCamera> open(Context context, RxCameraConfig config) {
        return Observable.just(new RxCamera(config));
    }

    public Observable<RxCamera> bindTexture(TextureView textureView) {
        texture = textureView;
        return Observable.just(this);
    }

    public Observable<RxCamera> startPreview() {
        return Observable.just(this);
    }

    public boolean isOpenCamera() {
        return open;
    }

    public boolean isBindSurface() {
        return texture != null;
    }

    public void closeCamera() {
        open = false;
    }

    /**
     * Only the flag flips here, and no device is closed or reopened. The library reopens the other
     * camera.
     */
    public Observable<Boolean> switchCamera() {
        faceCamera = !faceCamera;
        return Observable.just(true);
    }

    public RxCamera action() {
        return this;
    }

    public RxCamera request() {
        return this;
    }

    public Observable<RxCamera> areaFocusAction(List<Camera.Area> areas) {
        focusAreas = areas;
        return Observable.just(this);
    }

    public Observable<RxCamera> areaMeterAction(List<Camera.Area> areas) {
        meteringAreas = areas;
        return Observable.just(this);
    }

    /**
     * Shutter, format and openPreview are ignored here. ShutterAction is always called and the
     * picture is always a JPEG at quality 90, while the library calls shutterAction only when
     * shutter is set.
     */
    public Observable<RxCameraData> takePictureRequest(boolean shutter, final Func shutterAction, final int width, final int height,
                                                       int format, boolean openPreview) {
        return Observable.fromCallable(new Callable<RxCameraData>() {
            @Override
            public RxCameraData call() {
                shutterAction.call();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.HSVToColor(new float[]{(shots++ * 67) % 360, 1f, 1f}));
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                RxCameraData data = new RxCameraData();
                data.cameraData = jpeg.toByteArray();
                data.rotateMatrix = new Matrix();
                return data;
            }
        });
    }
}
