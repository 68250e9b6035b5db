/*
 * Builds a slideshow video from image paths passed in the launching intent, plays it, and lets the
 * user change its filter, output size and speed, add a bundled song, and save it. On start,
 * AsynMakeVideo has VideoUtils render the images into PATH_TEMP/test.mp4 on a worker thread and
 * copies the result to test1.mp4, so the preview and export have a file before any edit. Filter,
 * size and speed taps write the shared fields glFilter, width, height and scaleVideo, then call
 * videoCreate, which runs Mp4Composer. The encoding and pending flags let only one of these
 * encodes run at a time. Song taps and export both go through AsynAddAudio, which runs ffmpeg. The
 * lnpro progress layout's visibility is the busy state that updateControls reads to lock or unlock
 * the controls.
 */
package com.altalix.stopmotionvideo.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.altalix.stopmotionvideo.Adapter.FilterAdapter;
import com.altalix.stopmotionvideo.Adapter.SongAdapter;
import com.altalix.stopmotionvideo.Filter.FilterType;
import com.altalix.stopmotionvideo.R;
import com.altalix.stopmotionvideo.helper.OnUpdateProcessingVideo;
import com.altalix.stopmotionvideo.objects.MusicMP3;
import com.altalix.stopmotionvideo.utils.AnimationTranslate;
import com.altalix.stopmotionvideo.utils.Constant;
import com.altalix.stopmotionvideo.utils.VideoUtils;
import com.bumptech.glide.Glide;
import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.daasuu.mp4compose.filter.GlFilter;
import com.daasuu.mp4compose.filter.GlFilterGroup;
import com.daasuu.mp4compose.filter.GlWatermarkFilter;
import com.dvinfosys.widgets.SeekBar.CustomSeekBar;
import com.dvinfosys.widgets.SeekBar.OnSeekChangeListener;
import com.dvinfosys.widgets.SeekBar.SeekParams;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Editing screen for a slideshow video. Every edit (filter, size, speed) re-encodes from
 * PATH_TEMP/test.mp4 into PATH_TEMP/test1.mp4, so only the latest settings apply and edits never
 * stack. Music runs ffmpeg over test.mp4 into test1.mp4 as well; export muxes test1.mp4 into
 * test2.mp4.
 */
public class SlideShowVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays null unless onCreate's network and ad-setting checks pass and loading does not throw,
     * which is why the back dialog's "No" button checks it for null before showing it.
     */
    private InterstitialAd mInterstitialAd;

    private VideoView videoView;
    /**
     * The first five layouts act as tab buttons handled in onClick. layoutMusicItem is the panel
     * that only the music tab shows.
     */
    private LinearLayout layoutMusic, layoutFilter, layoutVideoSize, layoutSpeed, layoutExport, layoutMusicItem;
    private ImageView imgSpeed, imgFilter, imgVideoSize, next, back, imgcontrolermusic, imgPickMusic;
    private TextView txttitle, tvupload;
    private CustomSeekBar sbSpeed;
    private VideoUtils video;
    /**
     * Image file paths from the IMAGE_ARR extra. VideoUtils reads them in onCreate to render
     * test.mp4.
     */
    private ArrayList<String> paths;
    private RecyclerView rvFilter, rvSize, rvMusic;
    /**
     * Progress overlay. Besides showing progress, its visibility is the busy flag that
     * updateControls reads.
     */
    private LinearLayout lnpro;
    private MediaController mediaController;
    private ArrayList<MusicMP3> lsmusic;
    private MusicMP3 musicMP3;
    /**
     * Parallel to filterlist: index i gives the name and thumbnail of one filter item. The adapter
     * position also indexes FilterType.values() in init, so that enum's order must match this
     * list.
     */
    String filterName[] = {"Original", "Bilateral", "BoxBlur", "Brightness", "Bulge", "CGAColorspace", "Contrast", "Gaussian", "GrayScale", "Haze", "Invert", "LookUp", "Monochrome", "Overlay", "Sepia", "Sharp", "Sphere", "Tone", "Vignette"};
    /**
     * Parallel to sizeItem, with 8 entries each. The size click handler switches on these exact
     * labels, so renaming one sends that item to the handler's default error toast.
     */
    String sizeText[] = new String[]{"Original", "9:16", "10:16", "3:4", "1:1", "4:3", "16:10", "16:9"};
    int sizeItem[] = new int[]{R.drawable.size_1v1, R.drawable.size_9v16, R.drawable.size_10v16, R.drawable.size_3v4, R.drawable.size_1v1, R.drawable.size_4v3, R.drawable.size_10v16, R.drawable.size_16v9};
    /**
     * Thumbnails for filterName, in the same order and with the same count (19).
     */
    int filterlist[] = {R.drawable.original, R.drawable.bilateral, R.drawable.box_blur, R.drawable.brightness, R.drawable.bulge, R.drawable.colorspace, R.drawable.contrast, R.drawable.gaussian, R.drawable.gray_scale, R.drawable.haze, R.drawable.invert, R.drawable.look_up, R.drawable.monochrome, R.drawable.overlay, R.drawable.sepia, R.drawable.sharp, R.drawable.sphere, R.drawable.tone, R.drawable.vignette};
    /**
     * Passed straight to Mp4Composer.timeScale. It holds the speed seek bar's raw progress value
     * and starts at 1, the bar's lowest value; a scale of 0 is invalid.
     */
    private int scaleVideo = 1;
    /**
     * Output frame size handed to Mp4Composer.size. The default 1080 x 1920 matches the "Original"
     * case in the size handler.
     */
    private int width = 1080;
    private int height = 1920;
    private FilterAdapter filterAdapter;
    /**
     * Starts as a group around a plain GlFilter until a filter is picked. Each pick replaces it,
     * and videoCreate wraps it together with the watermark.
     */
    private GlFilter glFilter = new GlFilterGroup(new GlFilter());
    private String TAG = "SlideShowVideo";
    /**
     * Overwritten in loadbitmap by the intent's "ProjectName" extra. Export uses it as the saved
     * file name, PATH_VIDEO + ProjectName + ".mp4".
     */
    private String ProjectName = "New Project";
    /**
     * Loaded once at startup. AsynAddAudio fetches the instance again through FFmpeg.getInstance
     * instead of using this field.
     */
    private FFmpeg ffmpeg;

    /**
     * Asset name of the last song tapped in the song list. exportVideo passes it to AsynAddAudio.
     * Only the list's click handler sets it; a song returned by the picker does not.
     */
    private String songFile = "";

    /**
     * An encode is running; an edit made meanwhile sets pending, and one more encode with the
     * latest settings starts when this one ends, so two never write test1.mp4 at once.
     */
    private boolean encoding, pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. loadbitmap must fill paths before VideoUtils is built. init
        // must bind the views before updateControls reads lnpro. The folders and files must exist
        // before the first render writes into PATH_TEMP.
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so these window calls have to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slide_show_video);
        // Ads load only when online and configured for admob. Any exception is printed and
        // ignored, so the editor still opens without ads.
        if (Constant.isNetworkConnected(this) && Constant.ADS_STATUS && Constant.ADS_TYPE.equals("admob")) {
            try {
                loadFullScreenAds();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        loadbitmap();
        init();
        // Only logs whether the binary loaded. AsynAddAudio does not check this result before
        // running ffmpeg.
        loadFFMpegBinary();
        createFolder();
        updateControls();
        // VideoUtils is given the image paths and the PATH_TEMP/test.mp4 target that every later
        // edit reads from.
        video = new VideoUtils(getBaseContext(), paths, Constant.PATH_TEMP + "test.mp4");
        // tvupload is the label AsynMakeVideo writes progress into. The empty array argument is
        // ignored by doInBackground.
        new AsynMakeVideo(tvupload).execute(new ArrayList[0]);
    }

    void loadFullScreenAds() throws Exception {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constant.ADS_ADMOB_FULLSCREEN_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Gets the FFmpeg singleton on the first call and asks it to load its binary. Success and
     * failure are only logged. An unsupported device throws FFmpegNotSupportedException, which is
     * also only logged, so the screen keeps running.
     */
    private void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                Log.d(TAG, "ffmpeg : era nulo");
                ffmpeg = FFmpeg.getInstance(this);
            }
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e(TAG, "onFailure");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, "EXception no controlada : " + e);
        }
    }

    /**
     * Reads the image list and project name from the launching intent. It must run before onCreate
     * builds VideoUtils from paths.
     */
    public void loadbitmap() {
        Intent intent = getIntent();
        paths = intent.getStringArrayListExtra("IMAGE_ARR");
        ProjectName = intent.getStringExtra("ProjectName");
    }

    public void init() {
        lnpro = findViewById(R.id.lnprocess);
        back = findViewById(R.id.iv_back);
        next = findViewById(R.id.iv_next);
        videoView = findViewById(R.id.showvideo);
        tvupload = findViewById(R.id.tv_upload);
        txttitle = findViewById(R.id.titleappbar);
        imgcontrolermusic = findViewById(R.id.img_controlmusic);
        imgFilter = findViewById(R.id.img_filter);
        imgSpeed = findViewById(R.id.img_speed);
        sbSpeed = findViewById(R.id.sb_speed);
        rvFilter = findViewById(R.id.rv_filter);
        rvMusic = findViewById(R.id.rv_music);
        rvSize = findViewById(R.id.rv_size);
        imgPickMusic = findViewById(R.id.img_pick_music);
        layoutMusic = findViewById(R.id.layout_music);
        layoutExport = findViewById(R.id.layout_export);
        layoutMusicItem = findViewById(R.id.layout_music_item);
        layoutFilter = findViewById(R.id.layout_filters);
        layoutVideoSize = findViewById(R.id.layout_size);
        layoutSpeed = findViewById(R.id.layout_speed);
        imgVideoSize = findViewById(R.id.img_video_size);
        // The next button stays hidden; saving goes through layoutExport or the back dialog
        // instead.
        next.setVisibility(View.GONE);
        txttitle.setText(getString(R.string.slide_video));
        layoutMusic.setOnClickListener(this);
        // The controller is anchored to the video view. updateControls hides it while lnpro is
        // visible.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.d("DEBUG", videoView.getDuration() + "");
            }
        });
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        txttitle.setOnClickListener(this);
        layoutSpeed.setOnClickListener(this);
        layoutFilter.setOnClickListener(this);
        layoutExport.setOnClickListener(this);
        layoutVideoSize.setOnClickListener(this);
        imgPickMusic.setOnClickListener(this);
        rvFilter.setItemAnimator(new DefaultItemAnimator());
        rvFilter.setHasFixedSize(true);
        rvFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Held final so the click handler can map the adapter position to a FilterType.
        final FilterType[] filters = FilterType.values();
        filterAdapter = new FilterAdapter(filterlist, filterName, this, new FilterAdapter.OnClickFilter() {
                    @Override
                    public void onClickFilter(int position) {
                        // The new filter replaces the previous one rather than adding to it, and
                        // videoCreate re-encodes with it.
                        glFilter = FilterType.createGlFilter(filters[position], SlideShowVideoActivity.this);
                        videoCreate();
                    }
                }
        );
        rvFilter.setAdapter(filterAdapter);
        //init video size
        rvSize.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSize.setHasFixedSize(true);
        rvSize.setItemAnimator(new DefaultItemAnimator());
        // Each label sets a fixed output size and re-encodes. For example, "4:3" sets width 400
        // and height 300. With PRESERVE_ASPECT_FIT in videoCreate, the frame is fitted inside that
        // box.
        FilterAdapter adapterSize = new FilterAdapter(sizeItem, sizeText, this, new FilterAdapter.OnClickFilter() {
            @Override
            public void onClickFilter(int position) {
                switch (sizeText[position]) {
                    case "Original":
                        width = 1080;
                        height = 1920;
                        videoCreate();
                        break;
                    case "9:16":
                        width = 500;
                        height = 1200;
                        videoCreate();
                        break;
                    case "1:1":
                        width = 1080;
                        height = 1080;
                        videoCreate();
                        break;
                    case "10:16":
                        width = 600;
                        height = 1200;
                        videoCreate();
                        break;
                    case "3:4":
                        width = 300;
                        height = 400;
                        videoCreate();
                        break;
                    case "4:3":
                        width = 400;
                        height = 300;
                        videoCreate();
                        break;
                    case "16:10":
                        width = 1200;
                        height = 700;
                        videoCreate();
                        break;
                    case "16:9":
                        width = 1200;
                        height = 500;
                        videoCreate();
                        break;
                    // Reached only if a label in sizeText has no case here. No encode starts.
                    default:
                        Constant.Toast(SlideShowVideoActivity.this, "something was wrong");
                }
            }
        });
        rvSize.setAdapter(adapterSize);
        //init Music
        initMusic();
        rvMusic.setItemAnimator(new DefaultItemAnimator());
        rvMusic.setHasFixedSize(true);
        rvMusic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SongAdapter songAdapter = new SongAdapter(lsmusic, this, new SongAdapter.OnClickFilter() {
            @Override
            public void onClickFilter(int position) {
                MusicMP3 music = lsmusic.get(position);
                songFile = music.getPath();
                // The song's getPath() value is opened as an asset name. "testAudio" mode muxes it
                // with test.mp4 into the test1.mp4 preview.
                new AsynAddAudio().execute(music.getPath(), "testAudio");
            }
        });
        rvMusic.setAdapter(songAdapter);
        // onSeeking fires many times during one drag, and each call re-encodes. While an encode
        // runs, the calls only set pending. For example, a drag through 2, 3 and 4 encodes at 2,
        // then once more at 4, and 3 is skipped.
        sbSpeed.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                Log.e(TAG, String.valueOf(seekParams.thumbPosition));
                scaleVideo = seekParams.progress;
                videoCreate();
            }

            @Override
            public void onStartTrackingTouch(CustomSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(CustomSeekBar seekBar) {

            }
        });

    }

    /**
     * Fixed list of bundled songs shown by the song list. The getPath() of the tapped entry is
     * opened with AssetManager in AsynAddAudio, so it must name a file in the app's assets.
     */
    private void initMusic() {
        lsmusic = new ArrayList<>();
        lsmusic.add(new MusicMP3(false, "Christmas-1", "Christmas-1", "Alarm_1.aac", "00:25"));
        lsmusic.add(new MusicMP3(false, "Christmas-2", "Christmas-2", "Alarm_2.aac", "00:12"));
        lsmusic.add(new MusicMP3(false, "Love-1", "Love-1", "Bedrock.aac", "00:15"));
        lsmusic.add(new MusicMP3(false, "Love-2", "Love-2", "Blossom.aac", "00:22"));
        lsmusic.add(new MusicMP3(false, "Happy New Year", "Happy New year", "Bridge.aac", "00:18"));
        lsmusic.add(new MusicMP3(false, "Birthday", "Birthday", "Butterfly.aac", "00:12"));
        lsmusic.add(new MusicMP3(false, "Hope You", "Hope You", "Clock alert 1.aac", "00:20"));
        lsmusic.add(new MusicMP3(false, "Kiss the rain", "Kiss the rain", "Flummox.aac", "00:13"));
        lsmusic.add(new MusicMP3(false, "Happy Day", "Happy Day", "Grounds.aac", "00:18"));
        lsmusic.add(new MusicMP3(false, "In Love", "In Love", "Horizon.aac", "00:25"));
        lsmusic.add(new MusicMP3(false, "Material", "Material", "Material.aac", "00:28"));
        lsmusic.add(new MusicMP3(false, "Quartz", "Quartz", "Quartz.aac", "00:28"));
        lsmusic.add(new MusicMP3(false, "Solution", "Temshi", "Solution.aac", "00:28"));
        lsmusic.add(new MusicMP3(false, "Tender", "Tender", "Tender.aac", "00:28"));
        lsmusic.add(new MusicMP3(false, "Translucent", "Translucent", "Translucent.aac", "00:28"));
        lsmusic.add(new MusicMP3(false, "Unia", "Unia", "Unia.aac", "00:28"));
        lsmusic.add(new MusicMP3(false, "Venus", "Venus", "Venue.aac", "00:28"));

    }

    /**
     * Re-encodes the preview with the current width, height, scaleVideo and glFilter. When called
     * during an encode, it only records the request, and encodeFinished repeats the call once the
     * running encode ends.
     */
    private void videoCreate() {
        if (encoding) {
            pending = true;
            return;
        }
        encoding = true;
        // The encode overwrites test1.mp4, which the view may be playing, so playback stops first.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        lnpro.setVisibility(View.VISIBLE);
        tvupload.setText("Processing...");
        Log.e(TAG, "scale Video :" + scaleVideo);
        // The launcher icon is drawn as a watermark at the bottom right, and the chosen filter
        // follows it in the same group. The bitrate is 2048 * 1000 = 2,048,000 bits per second.
        new Mp4Composer(Constant.PATH_TEMP + "test.mp4", Constant.PATH_TEMP + "test1.mp4")
                .size(width, height)
                .fillMode(FillMode.PRESERVE_ASPECT_FIT)
                .timeScale(scaleVideo)
                .filter(new GlFilterGroup(new GlWatermarkFilter(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), GlWatermarkFilter.Position.RIGHT_BOTTOM), glFilter))
                .mute(false)
                .videoBitrate(2048 * 1000)
                .flipHorizontal(false)
                .flipVertical(false)
                .listener(new Mp4Composer.Listener() {
                    // Mp4Composer reports from its own thread, so every view update here and below
                    // is posted to the UI thread. The value is cast to int before it is shown.
                    @Override
                    public void onProgress(final double progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvupload.setText("Processing " + (int) progress + "%");
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lnpro.setVisibility(View.GONE);
                                videoView.setVideoPath(Constant.PATH_TEMP + "test1.mp4");
                                videoView.start();
                                encodeFinished();
                            }
                        });

                    }

                    @Override
                    public void onCanceled() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lnpro.setVisibility(View.GONE);
                                Constant.Toast(SlideShowVideoActivity.this, "something was wrong!");
                                encodeFinished();
                            }
                        });

                    }

                    @Override
                    public void onFailed(final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lnpro.setVisibility(View.GONE);
                                Log.e(TAG, "Error : " + e.toString());
                                Constant.Toast(SlideShowVideoActivity.this, "Error : " + e.toString());
                                encodeFinished();
                            }
                        });
                    }
                })
                .start();
    }

    /**
     * Ends an encode and starts the one that an edit asked for meanwhile.
     */
    private void encodeFinished() {
        encoding = false;
        if (pending) {
            pending = false;
            videoCreate();
        }
    }

    /**
     * Request code 500 is the value onActivityResult matches to read the chosen song.
     */
    public void startIntentMusic() {
        startActivityForResult(new Intent(SlideShowVideoActivity.this, LoadMusicActivity.class), 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.titleappbar:
                onBackPressed();
                break;
            case R.id.layout_music:
                sbSpeed.setVisibility(View.GONE);
                rvFilter.setVisibility(View.GONE);
                rvSize.setVisibility(View.GONE);
                layoutMusicItem.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.ic_music).into(imgcontrolermusic);
                Glide.with(this).load(R.drawable.ic_filters_n).into(imgFilter);
                Glide.with(this).load(R.drawable.ic_speed_n).into(imgSpeed);
                Glide.with(this).load(R.drawable.ic_video_size_n).into(imgVideoSize);
                break;
            case R.id.layout_filters:
                rvFilter.setVisibility(View.VISIBLE);
                sbSpeed.setVisibility(View.GONE);
                layoutMusicItem.setVisibility(View.GONE);
                rvSize.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.ic_music_n).into(imgcontrolermusic);
                Glide.with(this).load(R.drawable.ic_filters).into(imgFilter);
                Glide.with(this).load(R.drawable.ic_speed_n).into(imgSpeed);
                Glide.with(this).load(R.drawable.ic_video_size_n).into(imgVideoSize);
                break;
            case R.id.layout_size:
                rvFilter.setVisibility(View.GONE);
                sbSpeed.setVisibility(View.GONE);
                layoutMusicItem.setVisibility(View.GONE);
                rvSize.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.ic_music_n).into(imgcontrolermusic);
                Glide.with(this).load(R.drawable.ic_filters_n).into(imgFilter);
                Glide.with(this).load(R.drawable.ic_speed_n).into(imgSpeed);
                Glide.with(this).load(R.drawable.ic_video_size).into(imgVideoSize);
                break;
            case R.id.layout_speed:
                rvFilter.setVisibility(View.GONE);
                rvSize.setVisibility(View.GONE);
                sbSpeed.setVisibility(View.VISIBLE);
                layoutMusicItem.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.ic_music_n).into(imgcontrolermusic);
                Glide.with(this).load(R.drawable.ic_filters_n).into(imgFilter);
                Glide.with(this).load(R.drawable.ic_speed).into(imgSpeed);
                Glide.with(this).load(R.drawable.ic_video_size_n).into(imgVideoSize);
                break;
            case R.id.layout_export:
                // Export muxes songFile into the edited test1.mp4 and leaves the screen when
                // ffmpeg finishes.
                exportVideo();
                break;
            case R.id.img_pick_music:
                startIntentMusic();
                // The picker's result arrives in onActivityResult under request code 500.
                AnimationTranslate.nextAnimation(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Would you like to save video ?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        exportVideo();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setNeutralButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(Constant.ADS_STATUS && Constant.ADS_TYPE.equals("admob"))
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        finish();
                    }
                });
        builder.create().show();
        AnimationTranslate.previewAnimation(this);
    }

    /**
     * Creates PATH when it is missing. PATH_TEMP and PATH_VIDEO are only checked inside that
     * branch. createFile then prepares the two working files in PATH_TEMP.
     */
    public void createFolder() {
        File file = new File(Constant.PATH);
        if (!file.exists()) {
            file.mkdirs();
            File file1 = new File(Constant.PATH_TEMP);
            if (!file1.exists()) {
                file1.mkdirs();
                Log.d("DEBUG", "Temp Folder Create");
            }
            File file2 = new File(Constant.PATH_VIDEO);
            if (!file2.exists()) {
                file2.mkdirs();
                Log.d("DEBUG", "Video Folder no Create");
            }
        }
        createFile();
    }

    /**
     * When either working file is missing, both are opened with FileOutputStream, which creates a
     * missing file and truncates an existing one to zero bytes. So if only one file existed, it is
     * emptied as well.
     */
    public void createFile() {
        File file = new File(Constant.PATH_TEMP + "test.mp4");
        File file1 = new File(Constant.PATH_TEMP + "test1.mp4");
        if (file.exists() && file1.exists()) {
            Log.d("DEBUG", "Video Created");
        } else {
            try {
                new FileOutputStream(file).close();
                new FileOutputStream(file1).close();
                Log.d("DEBUG", "file created success");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders the first video on a worker thread. It registers itself in the static
     * VideoUtils.onUpdateProcessingVideo so that makeVideo_ can report progress. Progress flows
     * through uploadIUVideo, then publishProgress, then onProgressUpdate on the UI thread.
     */
    public class AsynMakeVideo extends AsyncTask<ArrayList<String>, Integer, String> implements
            OnUpdateProcessingVideo {
        private TextView txt;

        public AsynMakeVideo(TextView txt) {
            super();
            this.txt = txt;
        }

        @Override
        protected String doInBackground(ArrayList<String>... arrayLists) {
            VideoUtils.onUpdateProcessingVideo = this;
            // makeVideo_ returns the path of the file it produced. Copying it to test1.mp4 gives
            // the preview and export a working copy before any edit.
            String name = video.makeVideo_();
            copyFile(name, Constant.PATH_TEMP + "test1.mp4");
            return name;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // lnpro must change before updateControls, which reads its visibility to enable or
            // disable the controls.
            lnpro.setVisibility(View.INVISIBLE);
            Log.d("DEBUG", "process " + lnpro.isShown());
            updateControls();
            showVideo(s);
        }

        /**
         * Plays the rendered file once the task is done.
         */
        private void showVideo(String s) {
            videoView.setVideoPath(s);
            videoView.start();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            txt.setText("Processing " + values[0] + "%");
        }

        @Override
        public void uploadIUVideo(int progress) {
            publishProgress(progress);
        }
    }

    /**
     * Copies in 1 KB chunks and replaces des if it exists. Errors are only logged, so the caller
     * cannot tell whether the copy worked.
     */
    private void copyFile(String src, String des) {
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(des);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the music picker's request code and only when data came back. Visibility
        // is set before updateControls so the controls lock while audio is being added.
        if (requestCode == 500 && data != null) {
            lnpro.setVisibility(View.VISIBLE);
            // The picker must return the song as a Serializable MusicMP3 under "music". A missing
            // or wrong entry leads to the else branch.
            musicMP3 = (MusicMP3) data.getSerializableExtra("music");
            if (musicMP3 != null) {
                Log.d("DEBUG", musicMP3.getPath());
                updateControls();
                // The picked song goes through the same preview mux as a list tap. songFile is not
                // changed here, so export still uses the song last tapped in the list.
                new AsynAddAudio().execute(musicMP3.getPath(), "testAudio");
            } else {
                Log.d("DEBUG", "null");
                lnpro.setVisibility(View.VISIBLE);
                updateControls();
            }
        }
    }

    /**
     * Copies an asset song to PATH_TEMP_IMAGE and runs ffmpeg to mux it with test.mp4 into
     * test1.mp4. The second argument selects the mode: "testFinal" muxes the edited test1.mp4 into
     * test2.mp4 instead, then saves the result and leaves the screen.
     */
    public class AsynAddAudio extends AsyncTask<String, Integer, String> {
        /**
         * Set from the second execute argument in doInBackground. The ffmpeg onFinish callback
         * reads it later to decide whether to save.
         */
        String type = "testAudio";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lnpro.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Called with no values. onProgressUpdate ignores them and only sets fixed text.
            publishProgress();
            String nameMusic = strings[0];
            type = strings[1];
            // The song is copied into PATH_TEMP_IMAGE under its asset name, and that copy is what
            // ffmpeg reads.
            String des = Constant.PATH_TEMP_IMAGE + nameMusic;
            Log.e("Audio File", "File Type : " + nameMusic);
            try {
                // mkdir creates only the last folder level, so the parent folder has to exist
                // already.
                new File(Constant.PATH_TEMP_IMAGE).mkdir();
                AssetManager assetManager = SlideShowVideoActivity.this.getAssets();
                try {
                    // A failed copy is only logged, and the ffmpeg step below still runs with
                    // whatever is at des.
                    InputStream in = assetManager.open(nameMusic);
                    OutputStream out = new FileOutputStream(des);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                }
                // Constant.ADD_Audio is filled with the video, audio and output paths in that
                // order. Export keeps the edits in test1.mp4 and leaves it as it is if the mux fails.
                boolean export = type.equals("testFinal");
                String video = export ? "test1.mp4" : "test.mp4";
                String output = export ? "test2.mp4" : "test1.mp4";
                // In preview mode, for a song named S, the command receives PATH_TEMP +
                // "test.mp4", PATH_TEMP_IMAGE + S and PATH_TEMP + "test1.mp4".
                addAudioVideo(String.format(Constant.ADD_Audio, Constant.PATH_TEMP + video, des, Constant.PATH_TEMP + output)
                );
                // This return value is not used, because onPostExecute only calls super. Results
                // are handled in the ffmpeg callbacks instead.
                return Constant.PATH_TEMP + "test1.mp4";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        /**
         * Called from the ffmpeg success callback to play the muxed file.
         */
        private void showVideo(String s) {
            videoView.setVideoPath(s);
            videoView.start();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            tvupload.setText("Processing... ");
        }

        /**
         * Runs the filled command template through ffmpeg. No argument, file paths included, may
         * contain a comma, because the split would break it into separate arguments.
         */
        public void addAudioVideo(String v_editor) {
            Log.e(TAG, "execFFmpegBinary: " + v_editor);
            // the ffmpeg arguments are comma-separated in the command template
            final String[] command = v_editor.split(",");
            FFmpeg ffmpe = FFmpeg.getInstance(SlideShowVideoActivity.this);
            PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The partial wake lock keeps the CPU awake while the command is handed to ffmpeg. It
            // is released in finally whether execute succeeds or throws.
            PowerManager.WakeLock lock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
            lock.acquire();
            try {
                ffmpe.execute(command, new ExecuteBinaryResponseHandler() {
                    // Set when the mux succeeded, so export saves its output.
                    boolean muxed;

                    @Override
                    public void onFailure(String s) {
                        Log.d(TAG, "onFailure: " + s);
                    }

                    @Override
                    public void onSuccess(String s) {
                        muxed = true;
                        AsynAddAudio.this.showVideo(Constant.PATH_TEMP + "test1.mp4");
                        Log.e("Fmpg", "on success : " + s);
                    }

                    @Override
                    public void onProgress(String s) {
                        Log.e("Fmpg", "on progress : " + s);
                    }

                    @Override
                    public void onStart() {
                        Log.e("Fmpg", "onStart");
                    }

                    @Override
                    public void onFinish()
                    {
                        Log.d(TAG, "Finished command : " + "ffmpeg ");
                        // Runs after success and after failure, so the overlay clears and
                        // updateControls unlocks the controls either way.
                        lnpro.setVisibility(View.GONE);
                        updateControls();
                        // Only the export mode saves. It moves the mux's test2.mp4, or test1.mp4
                        // as it is when the mux failed, to PATH_VIDEO/ProjectName.mp4, then
                        // restarts MainActivity as a fresh task.
                        if (type.equals("testFinal")) {
                            if (videoView != null) {
                                videoView.stopPlayback();
                            }
                            moveFile(Constant.PATH_TEMP + (muxed ? "test2.mp4" : "test1.mp4"), Constant.PATH_VIDEO + ProjectName + ".mp4");
                            Intent intent = new Intent(SlideShowVideoActivity.this, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK makes MainActivity the only
                            // activity in a new task, so back cannot return to this editor.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            Constant.Toast(SlideShowVideoActivity.this, "Save video successfully");
                            finish();
                            AnimationTranslate.nextAnimation(SlideShowVideoActivity.this);
                        }
                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                Log.e("Fmpg", "on Error : " + e.getMessage());
                lnpro.setVisibility(View.GONE);
            } finally {
                lock.release();
            }


        }
    }

    /**
     * Runs AsynAddAudio in "testFinal" mode with the song last tapped in the list. Saving and
     * leaving happen in its ffmpeg onFinish callback.
     */
    private void exportVideo() {
        new AsynAddAudio().execute(songFile, "testFinal");
    }

    /**
     * Copies in 1 KB chunks, then deletes the source. The delete is reached only after the copy
     * and close succeed; on an exception, the error is logged and the source stays.
     */
    private void moveFile(String inputPath, String outputPath) {
        try {
            InputStream in = new FileInputStream(inputPath);
            OutputStream out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            out.flush();
            out.close();

            // delete the original file
            new File(inputPath).delete();
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Uses lnpro as the lock. Only VISIBLE counts as busy, so INVISIBLE (set by AsynMakeVideo) and
     * GONE (set elsewhere) both unlock the controls. Callers must change lnpro before calling
     * this.
     */
    public void updateControls() {
        if (lnpro.getVisibility() == View.VISIBLE) {
            next.setEnabled(false);
            videoView.setEnabled(false);
            mediaController.setVisibility(View.INVISIBLE);
            imgcontrolermusic.setEnabled(false);
        } else {
            next.setEnabled(true);
            videoView.setEnabled(true);
            mediaController.setVisibility(View.VISIBLE);
            imgcontrolermusic.setEnabled(true);
        }
    }
}
