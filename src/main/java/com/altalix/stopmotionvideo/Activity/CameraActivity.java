/*
 * Runs the stop-motion capture screen. It opens the back camera through RxCamera onto a texture
 * view, saves each shot as a file in the temp image folder, and appends it to arrImage, the list
 * shown in the horizontal strip. The newest shot is laid faded over the live preview. When a
 * ProjectId arrives in the intent, frames already stored for that project are loaded from
 * MyDatabase in onCreate and again in onResume. Going next, or answering Yes on back, asks for a
 * name if none is known, writes the project row and a row for every frame, and hands ProjectId and
 * ProjectName to SwapAndEditActivity.
 */
package com.altalix.stopmotionvideo.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.altalix.stopmotionvideo.Adapter.PickedImageAdapter;
import com.altalix.stopmotionvideo.Database.MyDatabase;
import com.altalix.stopmotionvideo.R;
import com.altalix.stopmotionvideo.objects.Image;
import com.altalix.stopmotionvideo.objects.MyProject;
import com.altalix.stopmotionvideo.utils.AnimationTranslate;
import com.altalix.stopmotionvideo.utils.Constant;
import com.dvinfosys.widgets.EditText.NormalEditText;
import com.dvinfosys.widgets.TextView.GradientBoldTextView;
import com.dvinfosys.widgets.TextView.HeadingTextView;
import com.dvinfosys.widgets.TextView.NormalTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ragnarok.rxcamera.RxCamera;
import com.ragnarok.rxcamera.RxCameraData;
import com.ragnarok.rxcamera.config.CameraUtil;
import com.ragnarok.rxcamera.config.RxCameraConfig;
import com.ragnarok.rxcamera.request.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Implements PickedImageAdapter.OnClickCancel, so the strip's remove button calls onClickCancel
 * with the adapter position of the frame.
 */
public class CameraActivity extends AppCompatActivity implements PickedImageAdapter.OnClickCancel {
    private static final String TAG = "CamTestActivity";
    /**
     * Frames in strip order. Each adapter is built around this list, so clearing it and calling
     * notifyDataSetChanged updates the strip. onResume may replace it with a new list.
     */
    private ArrayList<Image> arrImage;
    /**
     * Stays null until RxCamera.open emits. It is not reset after closeCamera, so checkCamera also
     * tests isOpenCamera.
     */
    private RxCamera camera;
    private TextureView textureView;
    private Button btnCapture, btnSwitchCamera;
    private ImageView previewImage,imgNext, imgBack, btClear;
    private NormalTextView tvSelected;
    private GradientBoldTextView tvTitle;
    private InterstitialAd mInterstitialAd;
    private MyProject project;
    private RecyclerView recyclerView;
    private PickedImageAdapter adapter;
    /**
     * Rows loaded from the database for ProjectId. They become arrImage only when the load is
     * non-empty.
     */
    private ArrayList<Image> dataImage;
    /**
     * A null ProjectId marks a project not yet saved. createProject fills it after the first save,
     * and ProjectName comes from the dialog when it is null.
     */
    private String ProjectId, ProjectName;
    private MyDatabase db;
    /**
     * Kept as a field so the save and cancel listeners of the name dialog can dismiss it.
     */
    private AlertDialog mdialog;
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Ads are requested only with a network. Any exception from loading is printed and
        // ignored, so the screen still opens.
        if (Constant.isNetworkConnected(CameraActivity.this)) {
            if (Constant.ADS_STATUS && Constant.ADS_TYPE.equals("admob"))
            try {
                loadFullScreenAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        relativeLayout = findViewById(R.id.containerImg);
        relativeLayout.setDrawingCacheEnabled(true);
        previewImage = findViewById(R.id.imageView1);
        imgNext = findViewById(R.id.iv_next);
        tvTitle = findViewById(R.id.titleappbar);
        imgBack = findViewById(R.id.iv_back);
        btClear = findViewById(R.id.btn_clear);
        recyclerView = findViewById(R.id.rv_image);
        tvSelected = findViewById(R.id.tv_count_selected_img);
        textureView = findViewById(R.id.preview_surface);

        recyclerView.hasFixedSize();
        recyclerView.setLayoutManager(new LinearLayoutManager(CameraActivity.this, LinearLayoutManager.HORIZONTAL, false));

        // set title
        tvTitle.setText(getResources().getString(R.string.take_photo));
        //set database
        db = new MyDatabase(CameraActivity.this);
        // One MyProject instance, filled in and written by createProject.
        project = new MyProject();
        //creat folde
        createFolder();

        arrImage = new ArrayList<>();
        dataImage = new ArrayList<>();

        ProjectName = getIntent().getStringExtra("ProjectName");
        ProjectId = getIntent().getStringExtra("ProjectId");

        // For an existing project the stored frames are shown at once. If there are none, adapter
        // stays null until the first capture, which is why the clear button checks it.
        if (ProjectId != null) {
            dataImage = db.getImageData(ProjectId);

            if (!dataImage.isEmpty()) {
                arrImage = dataImage;
                adapter = new PickedImageAdapter(arrImage, CameraActivity.this, CameraActivity.this);
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);
                tvSelected.setText(arrImage.size() + " Image(s)");
            }

        }

        btnCapture = findViewById(R.id.button1);
        btnSwitchCamera = findViewById(R.id.btn_switch_camera);

        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTakePicture();
            }
        });

        btnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        // Opening is asynchronous, so until it finishes, camera is null and capture, switch and
        // tap-to-focus all return early through checkCamera.
        openCamera();

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createProjectTitle();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the in-memory list is emptied. Database rows and image files are left as
                // they are.
                arrImage.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                tvSelected.setText("0 Image (s)");
            }
        });

        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Taps are ignored until the camera is open, and only ACTION_DOWN starts a focus
                // request. Every path returns false, so the listener never consumes the event.
                if (!checkCamera()) {
                    return false;
                }
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                final float x = motionEvent.getX();
                final float y = motionEvent.getY();
                // Converts the tap from texture-view pixels into a camera area rectangle, using
                // the view's current width and height.
                final Rect rect
                        = CameraUtil.transferCameraAreaFromOuterSize(new Point((int)x, (int)y), new Point(textureView.getWidth(), textureView.getHeight()), 100);
                // One area with weight 1000, the top of the Camera.Area weight range of 1 to 1000.
                final List<Camera.Area> areas = Collections.singletonList(new Camera.Area(rect, 1000));
                // zip emits only after both the focus action and the metering action have emitted.
                // The combiner just passes the first camera on, and the outcome is only logged.
                Observable.zip(
                        camera.action().areaFocusAction(areas),
                        camera.action().areaMeterAction(areas),
                        new Func2<RxCamera, RxCamera, Object>() {
                            @Override
                            public Object call(RxCamera rxCamera1, RxCamera rxCamera2) {
                                return rxCamera1;
                            }
                        }
                ).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLog("area focus and metering failed: " + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        showLog(String.format("area focus and metering success, x: %s, y: %s, area: %s", x, y, rect.toShortString()));
                    }
                });
                return false;
            }
        });
    }


    /**
     * With no frames it only shows a toast. With a known name it saves at once. Otherwise the name
     * dialog decides whether createProject runs.
     */
    private void createProjectTitle() {
        if (arrImage.size() == 0) {
            Constant.Toast(CameraActivity.this, getResources().getString(R.string.nullimg));
        } else {
            if (ProjectName == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CameraActivity.this);
                View layoutView = getLayoutInflater().inflate(R.layout.diaglog_save_video, null);

                final NormalEditText edtxt = layoutView.findViewById(R.id.edit_save);
                final NormalTextView saveButton = layoutView.findViewById(R.id.bt_save);
                HeadingTextView txtTitle = layoutView.findViewById(R.id.txt_title);
                NormalTextView cancelButton = layoutView.findViewById(R.id.bt_cancel);

                txtTitle.setText("Create Project");
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an empty field is rejected, so a name made of spaces is accepted as
                        // typed.
                        if (edtxt.getText().toString().isEmpty()) {
                            Constant.Toast(CameraActivity.this, "Please Enter Project name");
                        } else {
                            mdialog.dismiss();
                            ProjectName = edtxt.getText().toString();
                            createProject();
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mdialog.dismiss();
                    }
                });

                dialogBuilder.setView(layoutView);
                mdialog = dialogBuilder.create();
                // Clears the dialog window's default background so only the inflated layout is
                // drawn.
                mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mdialog.show();
            } else {
                createProject();
            }
        }
    }


    /**
     * Only starts loading. The ad is shown later, from the No choice of onBackPressed, and only if
     * it has loaded by then.
     */
    void loadFullScreenAds() throws Exception {
        mInterstitialAd = new InterstitialAd(CameraActivity.this);
        mInterstitialAd.setAdUnitId(Constant.ADS_ADMOB_FULLSCREEN_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * switch between front and back camera
     */
    private void switchCamera() {
        if (!checkCamera()) {
            return;
        }
        // The result and any failure are only logged.
        camera.switchCamera().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                showLog("switch camera result: " + aBoolean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                showLog("switch camera error: " + e.getMessage());
            }
        });
    }

    /**
     * take picture and save it in the temp image folder
     */
    private void requestTakePicture() {
        if (!checkCamera()) {
            return;
        }
        try {
            // The success action decodes the returned bytes, applies the rotation matrix supplied
            // with the data, writes the result to a new temp file, and then registers it. Errors
            // in the stream reach the second action and are only logged.
            camera.request().takePictureRequest(true, new Func() {
                @Override
                public void call() {
                    showLog("Captured!");
                }
            }, 1080, 1920, ImageFormat.JPEG, false).subscribe(new Action1<RxCameraData>() {
                @Override
                public void call(RxCameraData rxCameraData) {

                    // The name is "image_" plus the current millisecond count, so shots taken in
                    // different milliseconds never share a file.
                    File f = new File(Constant.PATH_TEMP_IMAGE + "image_" + System.currentTimeMillis() + ".png");

                    Bitmap bitmap = BitmapFactory.decodeByteArray(rxCameraData.cameraData, 0, rxCameraData.cameraData.length);
                    // Re-creating the bitmap through rotateMatrix stores the frame in the
                    // orientation the camera data reports.
                    Bitmap rotatedImage = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(),
                            rxCameraData.rotateMatrix, false);

                    try {
                        // Writes JPEG at quality 100. addImageArray runs only after the stream is
                        // closed, so it reads the final size and bounds. On IOException the frame
                        // is not added, but the save path is still logged.
                        f.createNewFile();
                        FileOutputStream fos = new FileOutputStream(f);
                        rotatedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();

                        addImageArray(f);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    showLog("Save file on " + f.getAbsolutePath());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    showLog("take picture error: " + e.getMessage());
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while building or subscribing to the request, not
            // failures inside the stream.
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * open back camera, bind it to the texture view and start preview
     */
    private void openCamera() {
        // Back camera with autofocus, a preferred preview frame rate of 15 to 30, and a preferred
        // preview size. setHandleSurfaceEvent lets RxCamera follow the texture surface itself.
        RxCameraConfig config = new RxCameraConfig.Builder()
                .useBackCamera()
                .setAutoFocus(true)
                .setPreferPreviewFrameRate(15, 30)
                .setPreferPreviewSize(new Point(1080, 1920), false)
                .setHandleSurfaceEvent(true)
                .build();
        Log.d(TAG, "config: " + config);

        // Open, then bind to textureView, then start the preview, each step chained by flatMap,
        // with the final result delivered on the main thread. camera is assigned in the first
        // step, so it is already set before the preview starts. Failures at any step end in
        // onError and are only logged.
        RxCamera.open(CameraActivity.this, config).flatMap(new Func1<RxCamera, Observable<RxCamera>>() {
            @Override
            public Observable<RxCamera> call(RxCamera rxCamera) {
                showLog("isopen: " + rxCamera.isOpenCamera() + ", thread: " + Thread.currentThread());
                camera = rxCamera;
                return rxCamera.bindTexture(textureView);
            }
        }).flatMap(new Func1<RxCamera, Observable<RxCamera>>() {
            @Override
            public Observable<RxCamera> call(RxCamera rxCamera) {
                showLog("isbindsurface: " + rxCamera.isBindSurface() + ", thread: " + Thread.currentThread());
                return rxCamera.startPreview();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RxCamera>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showLog("open camera error: " + e.getMessage());
            }

            @Override
            public void onNext(RxCamera rxCamera) {
                camera = rxCamera;
                showLog("open camera success: " + camera);
            }
        });
    }

    private void showLog(String log) {
        Log.d(TAG, log);
    }

    /**
     * Precondition: arrImage is not empty, because the first frame's path becomes the cover image.
     * The total is stored as a string, for example "5" for five frames. The project row is written
     * before the frame rows, so a new project has an id for them to reference.
     */
    private void createProject() {
        if (ProjectId != null) {
            project.setId(ProjectId);
        }
        project.setName(ProjectName);
        project.setImage(arrImage.get(0).getPath());
        project.setTotalImage(arrImage.size() + "");
        db.addUpdateProjectData(project);

        /**
         *  insert image data in database
         * */
        if (ProjectId == null) {
            // For a new project, the id comes from db.lastProject() after the insert, so every
            // frame row below gets that id.
            ProjectId = String.valueOf(db.lastProject());
        }

        for (int i = 0; i < arrImage.size(); i++) {
            Image mImage = arrImage.get(i);
            mImage.setProjId(ProjectId);
            db.addUpdateImageProjectData(mImage);

        }

        // The editor gets the id and name plus an empty PickImage extra. This screen then
        // finishes, so going back does not return here.
        Intent intent = new Intent(CameraActivity.this, SwapAndEditActivity.class);
        intent.putExtra("ProjectId", ProjectId);
        intent.putExtra("ProjectName", ProjectName);
        intent.putExtra("PickImage", "");
        startActivity(intent);
        AnimationTranslate.nextAnimation(CameraActivity.this);
        finish();
    }


    /**
     * Builds an Image from the saved file and appends it. With inJustDecodeBounds only the width
     * and height are read, without loading pixels. The size is whole kilobytes by integer
     * division: 250,000 bytes gives 244.
     */
    private void addImageArray(File f) {
        long length = f.length();
        String lastmodDate= String.valueOf(f.lastModified());
        String path = f.getAbsolutePath();
        String name = f.getName();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        String height = String.valueOf(options.outHeight);
        String width = String.valueOf(options.outWidth);

        int file_size = (int) length / 1024;
        String date = convertDate(lastmodDate);

        if (f.exists()) {
            arrImage.add(new Image(date, name, path, height, width, file_size + ""));
            Log.e(TAG, path);
            // A new adapter is built around the same list and attached on each capture, so the
            // strip and counter show the new frame at once.
            adapter = new PickedImageAdapter(arrImage, CameraActivity.this, CameraActivity.this);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);

            tvSelected.setText(arrImage.size() + " Image(s)");

        }

        // The frame just taken becomes the faded overlay used to line up the next shot.
        if (f.exists()) {
            showPreviewImage(f);
        }

    }

    /**
     * Decodes the whole file, then stretches it to exactly the display width and height, so the
     * aspect ratio is not kept. setAlpha(int) takes 0 to 255, so 50 gives about 20 percent
     * opacity.
     */
    private void showPreviewImage(File f) {
        if (f.exists()) {
            // scale the image to the screen size and show it faded as an overlay
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            Bitmap ThumbImage = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()), width, height, true);

            previewImage.setImageBitmap(ThumbImage);
            previewImage.setAlpha(50);

        }

    }

    /**
     * Formats a millisecond timestamp string as day/month/year. If the text does not parse as a
     * long, the exception is printed and null is returned.
     */
    private String convertDate(String TimeStamp) {
        String date = null;
        try {
            date = DateFormat.format("dd/MM/yyyy", new Date(Long.parseLong(TimeStamp))).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The camera is closed while the screen is in the background, so other apps can use it, and
     * opened again when the screen comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (camera != null) {
            camera.closeCamera();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        openCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // camera is only closed here, not set to null. Later checks rely on isOpenCamera.
        if (camera != null) {
            camera.closeCamera();
        }
    }

    /**
     * Creates the base folder and, the first time, its temp and video folders. The temp folder is
     * then checked again on its own, so captures have a target even when the base folder already
     * exists.
     */
    public void createFolder() {
        File file = new File(Constant.PATH);
        if (!file.exists()) {
            file.mkdirs();

            File filetemp = new File(Constant.PATH_TEMP_IMAGE);
            if (!filetemp.exists()) {
                filetemp.mkdirs();
                Log.d("DEBUG", "filetemp not creat");
            }
            File filevideo = new File(Constant.PATH_VIDEO);
            if (!filevideo.exists()) {
                filevideo.mkdirs();
                Log.d("DEBUG", "filevideo notcreate");
            }
        }

        File filetemp = new File(Constant.PATH_TEMP_IMAGE);
        if (!filetemp.exists()) {
            filetemp.mkdirs();
            Log.d("DEBUG", "filetemp not creat");
        }

    }


    @Override
    public void onBackPressed() {
        // With no frames it leaves at once. Otherwise a dialog offers Yes (the save flow), Cancel
        // (stay), or No (show a loaded interstitial, then finish without saving).
        if (arrImage.size() == 0) {
            finish();
            AnimationTranslate.previewAnimation(CameraActivity.this);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(CameraActivity.this);
            builder.setMessage("Would you like to save project?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            createProjectTitle();

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            }).setNeutralButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (Constant.ADS_STATUS && Constant.ADS_TYPE.equals("admob")) {
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                            mInterstitialAd.show();
                    }
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            AnimationTranslate.previewAnimation(CameraActivity.this);
        }
    }

    @Override
    public void onClickCancel(int position) {
        // Id and path are read before removal, because the position no longer points to this frame
        // afterwards.
        String Id = arrImage.get(position).getId();
        String Path = arrImage.get(position).getPath();

        arrImage.remove(arrImage.get(position));
        adapter.notifyDataSetChanged();
        tvSelected.setText(arrImage.size() + " Image (s)");


        // Only frames of an existing project touch the database. If none remain, the project row
        // is deleted. Otherwise the frame's row and file are deleted, but only while
        // db.projectCountById reports the project. Frames of a new project are only dropped from
        // the list, and their temp files stay.
        if (ProjectId != null) {
            if (arrImage.size() == 0) {
                db.deleteProjectById(ProjectId);
            } else {
                if (db.projectCountById(ProjectId) != 0) {
                    db.deleteImageProjectById(Id);
                    deleteImage(Path);
                }
            }
        }
    }

    /**
     * Reloads saved frames each time the screen returns, and keeps the captures not yet saved
     * (those with no id) after them. The newest frame becomes the overlay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ProjectId != null) {
            dataImage = db.getImageData(ProjectId);
            // Captures not yet saved have no id. TextUtils.isEmpty treats both null and "" as
            // empty, and these captures are appended after the stored rows.
            for (Image image : arrImage) {
                if (TextUtils.isEmpty(image.getId())) {
                    dataImage.add(image);
                }
            }
            if (!dataImage.isEmpty()) {
                arrImage = dataImage;

                adapter = new PickedImageAdapter(arrImage, CameraActivity.this, CameraActivity.this);
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);

                tvSelected.setText(arrImage.size() + " Image(s)");

                // The last frame in the list, which is the newest unsaved capture if any exist,
                // becomes the overlay.
                File f = new File(arrImage.get(arrImage.size() - 1).getPath());
                showPreviewImage(f);
            }
        }
    }

    /**
     * Reports the result with a toast. If the file is already gone, nothing is shown.
     */
    private void deleteImage(String Path) {

        File file = new File(Path);
        if (file.exists()) {
            if (file.delete()) {
                Toast.makeText(CameraActivity.this, "Image remove successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CameraActivity.this, "Image not removed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True only when the field is set and the camera is open. It is false before opening completes
     * and after onStop closes the camera.
     */
    private boolean checkCamera() {
        return camera != null && camera.isOpenCamera();
    }
}
