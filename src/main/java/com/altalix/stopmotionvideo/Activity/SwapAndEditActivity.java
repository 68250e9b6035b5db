/*
 * Loads one project's frames from MyDatabase by the ProjectId extra and shows them in a vertical
 * list run by RecyclerListAdapter. An ItemTouchHelper, with its own long-press drag turned off,
 * turns drags into onItemMove and swipes into onItemDismiss on the adapter, while the adapter
 * calls back here to start a drag, remove a frame or show one large. Next sends the frames' paths,
 * in the adapter's order, with the project name to SlideShowVideoActivity; add reopens the camera
 * for the same project.
 */
package com.altalix.stopmotionvideo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altalix.stopmotionvideo.Adapter.RecyclerListAdapter;
import com.altalix.stopmotionvideo.Database.MyDatabase;
import com.altalix.stopmotionvideo.R;
import com.altalix.stopmotionvideo.helper.OnStartDragListener;
import com.altalix.stopmotionvideo.objects.Image;
import com.altalix.stopmotionvideo.utils.AnimationTranslate;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a project's frames: a long press drags a frame to a new place, a swipe dismisses it, the
 * cancel mark removes it from the project and a tap shows it large. Next makes the video from the
 * frames in their current order; add goes back to the camera for more frames.
 */
public class SwapAndEditActivity extends AppCompatActivity implements OnStartDragListener,
        RecyclerListAdapter.OnClickImageRemove, RecyclerListAdapter.OnClickImage, View.OnClickListener {
    /**
     * Both come from the launching Intent and are passed on unchanged to the camera and video
     * screens.
     */
    private String ProjectId, ProjectName;
    private MyDatabase db;
    private ArrayList<Image> images;
    private RecyclerListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private ImageView ivLarge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap_and_edit);
        ProjectId = getIntent().getStringExtra("ProjectId");
        ProjectName = getIntent().getStringExtra("ProjectName");
        db = new MyDatabase(this);
        // The project's frames as stored; this list is given to the adapter and is the one
        // onClickImageRemove indexes into.
        images = db.getImageData(ProjectId);

        ((TextView) findViewById(R.id.titleappbar)).setText(ProjectName);
        ivLarge = findViewById(R.id.iv_large);
        ivLarge.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);

        RecyclerView rvImage = findViewById(R.id.rv_image);
        rvImage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets this activity four times, as the Context and as the drag starter and
        // both click listeners.
        adapter = new RecyclerListAdapter(this, this, images, this, this);
        rvImage.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drags go up or down only; swipes go sideways, with START and END following the
                // layout direction.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Positions are read from the holders at each move, so they follow earlier moves
                // in the same drag.
                return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                adapter.onItemDismiss(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // The adapter starts drags itself from a long press on the thumbnail.
                return false;
            }
        });
        // Until the helper is attached, neither drags nor swipes reach the adapter.
        itemTouchHelper.attachToRecyclerView(rvImage);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter on a long press; this is the only way a drag begins.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onClickImageRemove(int position) {
        // The database row goes first, keyed by the frame's id, then the frame at the same
        // position leaves the list.
        db.deleteImageProjectById(images.get(position).getId());
        images.remove(position);
    }

    @Override
    public void onClickImage(String path) {
        // Glide reads the file from disk into the large view, which then stays shown over the list
        // until tapped.
        Glide.with(this).load(new File(path)).into(ivLarge);
        ivLarge.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_large:
                ivLarge.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                onBackPressed();
                AnimationTranslate.previewAnimation(this);
                break;
            case R.id.iv_add:
                // The ids go along so the camera adds frames to this project; this screen is
                // closed, and reads the database again only when opened anew.
                Intent camera = new Intent(this, CameraActivity.class);
                camera.putExtra("ProjectId", ProjectId);
                camera.putExtra("ProjectName", ProjectName);
                startActivity(camera);
                AnimationTranslate.nextAnimation(this);
                finish();
                break;
            default:
                // Reached by the next button; the paths are read from the adapter, so the order
                // left by drags is the order of the video.
                ArrayList<String> paths = new ArrayList<>();
                for (Image image : adapter.getmItems()) {
                    paths.add(image.getPath());
                }
                Intent video = new Intent(this, SlideShowVideoActivity.class);
                video.putStringArrayListExtra("IMAGE_ARR", paths);
                video.putExtra("ProjectName", ProjectName);
                startActivity(video);
                AnimationTranslate.nextAnimation(this);
                break;
        }
    }
}
