/*
 * Home screen that routes three buttons to one click handler, which picks the screen to open from
 * the clicked view's id and starts it with the forward transition.
 */
package com.altalix.stopmotionvideo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.altalix.stopmotionvideo.R;
import com.altalix.stopmotionvideo.utils.AnimationTranslate;

/**
 * Home screen: a new project (the camera), my projects and settings.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_new_project).setOnClickListener(this);
        findViewById(R.id.btn_my_projects).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Class<?> screen;
        switch (view.getId()) {
            case R.id.btn_new_project:
                screen = CameraActivity.class;
                break;
            case R.id.btn_my_projects:
                screen = ProjectActivity.class;
                break;
            // Any id other than the two above, which in this layout means the settings button,
            // opens the settings screen.
            default:
                screen = SettingsActivity.class;
                break;
        }
        // No extras are passed, so CameraActivity opened here gets no ProjectId.
        startActivity(new Intent(this, screen));
        AnimationTranslate.nextAnimation(this);
    }
}
