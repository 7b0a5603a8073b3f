/*
 * Plays the video at the path extra, parsed as a URI, with the standard media controller; start is
 * called right after the URI is set, so playback begins once the video is ready.
 */
package com.dravevel.android.emergentpro.collect;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.dravevel.emergent.R;

/**
 * 播放上报信息中的视频（path）
 */
public class PlayVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        VideoView video = (VideoView) findViewById(R.id.play_video_view);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
        video.start();
    }
}
