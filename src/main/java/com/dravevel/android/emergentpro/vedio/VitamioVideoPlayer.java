package com.dravevel.android.emergentpro.vedio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.dravevel.emergent.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;

public class VitamioVideoPlayer extends Activity
{
    protected static final String TAG = "VitamioVideoPlayer";
    private VideoView mVideoView;
    
    private ImageButton mBackBtn;
    private String path;
    /**
     * Set when each buffering stall starts and compared with endBufferTime when the stall ends.
     */
    private long startBufferTime;
    private long endBufferTime;
    /**
     * Counts buffering starts since the last reload; the info listener sets it back to 0 each time
     * it reloads the path.
     */
    private int bufferedTimes;
    private TextView tvFasnet;
    boolean ifUpdate;

    /**
     * 播放超时重播对话框回调
     */
    private ShowCountdownDialog.OnOverTimeListener overtimeListener = new ShowCountdownDialog.OnOverTimeListener() {
        // Runs when a countdown that was started with this listener runs out; the dialog cannot be
        // cancelled, so the user must choose retry or back.
        @Override
        public void onOverTime() {

            //弹出关闭或者重试的框
            final AlertDialog dialog = new AlertDialog.Builder(VitamioVideoPlayer.this).create();
            // The dialog is shown before its window content is replaced, so the custom layout
            // swaps out the default alert content.
            dialog.show();

            //设置内容
            View view = View.inflate(VitamioVideoPlayer.this, R.layout.delete_me_after_test, null);
            dialog.getWindow().setContentView(view);
            dialog.setCancelable(false);
            Button sure = (Button) view.findViewById(R.id.go_on);
            Button back = (Button) view.findViewById(R.id.back);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新播放，并重新开始倒计时
                    mVideoView.setVideoPath(path);
                    // Retry reloads the same path and starts a new 10-unit countdown with this
                    // same listener, so another timeout opens this dialog again.
                    ShowCountdownDialog.showDialogWithInterface(VitamioVideoPlayer.this, "", overtimeListener, 10, R.drawable.loading_video);
                    dialog.dismiss();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving ends the activity, and onDestroy then hides any countdown dialog
                    // that is still open.
                    finish();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        Vitamio.isInitialized(this);
        setContentView(R.layout.activity_vitamio_player);
        tvFasnet = (TextView) findViewById(R.id.tv_vedio_fasnet);
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        // Runs after setContentView because playfunction looks up its views in that layout.
        playfunction();
    }

    void playfunction()
    {
        // This dialog covers the first load; onPrepared or the error listener hides it.
        ShowCountdownDialog.showDialogNoBg(this, "", "\u76d1\u63a7\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", 35, R.drawable.loading_video);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mVideoView.setVideoLayout(2, 0);

        //视频的路径要以http://或rtmp://开头
        path = getIntent().getStringExtra("videoPath");
        if (HelpUtils.isnotNull(path) && !path.startsWith("http://") && !path.startsWith("rtmp://")) {
            path = "http://" + path;
        }

        // A missing or empty address gets no prefix, so this check refuses it.
        if (!HelpUtils.isnotNull(path)) {
            ShowToast.showText("\u64ad\u653e\u5730\u5740\u65e0\u6548\uff0c\u6682\u65e0\u6cd5\u89c2\u770b");
            finish();
            return;
        }

        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();
        //设置正常捕捉到视频加载成功时
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            // The stream is ready, so the loading dialog is hidden and playback speed is set to
            // normal (1.0).
            public void onPrepared(MediaPlayer mediaPlayer)
            {
                //取消对话框
                ShowCountdownDialog.hideDialog();
                //设置播放速度
                mediaPlayer.setPlaybackSpeed(1.0f);

            }
        });
        //设置捕捉到相关视频播放事件
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "\u5f53\u524d\u64ad\u653e\u60c5\u51b5\uff1a" + what);
                //如果处于视频缓冲中
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // A countdown dialog tied to overtimeListener is opened for this stall, then
                    // the stall is counted and its start time is recorded.
                    Log.e(TAG, "\u5f00\u59cb\u7f13\u51b2,\u5f53\u524d\u7d2f\u8ba1\u7f13\u51b2\u6b21\u6570\uff1a" + bufferedTimes);
                    //弹出窗口
                    ShowCountdownDialog.showDialogWithInterface(VitamioVideoPlayer.this, "", overtimeListener, 10, R.drawable.loading_video);
                    bufferedTimes++;
                    startBufferTime = System.currentTimeMillis();
                }
                //如果缓冲结束
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    // Example: a stall that starts at 1000 ms and ends at 12500 ms lasts 11500 >
                    // 10000, so the path is reloaded; one that ends at 8000 ms lasts 7000 and
                    // moves on to the count check.
                    endBufferTime = System.currentTimeMillis();
                    //当前缓冲超过10秒
                    if (endBufferTime - startBufferTime > 10 * 1000) {
                        Log.e(TAG, "\u7f13\u51b2\u8d85\u65f6\uff0c\u91cd\u65b0\u8bf7\u6c42");
                        mVideoView.setVideoPath(path);
                        bufferedTimes = 0;
                    } else {
                        //如果缓冲处理超过5次
                        if (bufferedTimes > 5) {
                            // More than 5 means this is at least the sixth stall since the last
                            // reset; the countdown dialog stays open in both reload branches until
                            // onPrepared hides it.
                            Log.e(TAG, "\u5df2\u7ecf\u7d2f\u8ba1\u7f13\u51b2" + bufferedTimes + "\u6b21\uff0c\u91cd\u65b0\u8bf7\u6c42");
                            mVideoView.setVideoPath(path);
                            bufferedTimes = 0;
                        }
                        //如果缓冲没有超过10秒，次数没有超过5次，正常播放，取消倒计时对话框.
                        else {
                            ShowCountdownDialog.hideDialog();
                            Log.e(TAG, "\u7ed3\u675f\u7f13\u51b2\uff0c\u5f00\u59cb\u64ad\u653e");
                            // A short stall within the count limit resumes playback.
                            mVideoView.start();
                        }
                    }
                }


                // Returning true marks each info event as handled.
                return true;
            }
        });
        //设置播放出错通知
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ShowToast.showText("\u5bf9\u4e0d\u8d77\uff0c\u8be5\u76d1\u63a7\u6682\u65f6\u65e0\u6cd5\u64ad\u653e");
                if (mVideoView != null) {
                    // The view is suspended and then nulled, so the null check in
                    // onConfigurationChanged skips layout from then on.
                    mVideoView.suspend();
                    mVideoView = null;
                }
                //取消对话框
                ShowCountdownDialog.hideDialog();
                return true;
            }
        });
    }


    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Hides any countdown or loading dialog still open, so none is left showing after the
        // activity ends.
        ShowCountdownDialog.hideDialog();
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // After a playback error the view is gone and there is nothing to lay out.
        if (mVideoView == null) {
            return;
        }
        // Both orientations make the same layout call; only the log line differs.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            mVideoView.setVideoLayout(2, 0);
            Log.e("On Config Change", "LANDSCAPE");
        } else
        {
            mVideoView.setVideoLayout(2, 0);
            Log.e("On Config Change", "PORTRAIT");
        }
    }
}
