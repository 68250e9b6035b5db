/*
 * Builds the song list from the app's bundled assets and shows it in a RecyclerView made in code,
 * with no layout file. Each root asset ending in ".aac" becomes one MusicMP3, and a tap hands that
 * song back to the caller as the result and closes the screen.
 */
package com.altalix.stopmotionvideo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.altalix.stopmotionvideo.Adapter.SongAdapter;
import com.altalix.stopmotionvideo.objects.MusicMP3;
import com.altalix.stopmotionvideo.utils.AnimationTranslate;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Music picker: lists the bundled songs and returns the picked one as the extra "music", whose path
 * is the song's asset name.
 */
public class LoadMusicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<MusicMP3> songs = new ArrayList<>();
        try {
            for (String asset : getAssets().list("")) {
                if (asset.endsWith(".aac")) {
                    // Cuts the four characters of ".aac", so "beat.aac" gives the name and title
                    // "beat", while the path keeps the full asset name.
                    String name = asset.substring(0, asset.length() - 4);
                    songs.add(new MusicMP3(false, name, name, asset, ""));
                }
            }
        } catch (IOException e) {
            // A failed listing keeps whatever songs were read before it, possibly none, and the
            // screen still opens.
            e.printStackTrace();
        }
        RecyclerView rvMusic = new RecyclerView(this);
        rvMusic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvMusic.setAdapter(new SongAdapter(songs, this, new SongAdapter.OnClickFilter() {
            @Override
            public void onClickFilter(int position) {
                // MusicMP3 is Serializable, so the whole song goes into the result Intent.
                setResult(RESULT_OK, new Intent().putExtra("music", songs.get(position)));
                finish();
                AnimationTranslate.previewAnimation(LoadMusicActivity.this);
            }
        }));
        setContentView(rvMusic);
    }
}
