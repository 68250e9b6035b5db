package com.altalix.stopmotionvideo.objects;

import java.io.Serializable;

/**
 * A song that can be muxed into the video; path is the name of a bundled asset.
 */
public class MusicMP3 implements Serializable {
    /**
     * Serializable, so a song goes into an Intent extra whole. Only the name and the path can be
     * read back.
     */
    private boolean checked;
    private String namesong;
    private String title;
    private String path;
    private String duration;

    public MusicMP3(boolean checked, String namesong, String title, String path, String duration) {
        this.checked = checked;
        this.namesong = namesong;
        this.title = title;
        this.path = path;
        this.duration = duration;
    }

    public String getNamesong() {
        return namesong;
    }

    public String getPath() {
        return path;
    }
}
