/*
 * Shows a grid of media thumbnails from a list of path strings and picks the behaviour by file
 * extension. .mp4 entries show a video icon and open PlayVideoActivity. .mp3 entries show an audio
 * icon and play in place through MediaPlayer. Anything else loads as an image through Glide and
 * opens PictureActivity. A second list, passed in separately, is what the picture viewer receives,
 * together with the tapped row's position in the main list. One MediaPlayer field is shared by all
 * rows, so a new audio tap releases the player of the previous one.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.dravevel.emergent.R;
import com.bumptech.glide.Glide;
import com.dravevel.android.emergentpro.collect.PlayVideoActivity;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.picture.PictureActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.io.IOException;
import java.util.ArrayList;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;

public class ImageAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<String> mListItem;

    /**
     * Starts empty so the picture viewer receives an empty list rather than null. The
     * three-argument constructor replaces it with the caller's list.
     */
    private ArrayList<String> vListItem=new ArrayList<>();


    private LayoutInflater inflater;
    private Bitmap bp;

    private float scaleWidth;
    private float scaleHeight;
    private boolean state=false;
    /** The player of the latest audio tap, released by the next tap. */
    private MediaPlayer audioPlayer;
    /**
     * Sets only the inflater. mListItem stays null, so getCount is 0 and getView builds nothing.
     */
    public ImageAdapter(Activity activity) {
        super();
         inflater = LayoutInflater.from(activity);

    }
    public ImageAdapter(Activity activity,ArrayList<String> listItem,ArrayList<String> showItem){
        mListItem=listItem;//所传过来的图片的本地路径与服务器路径

        vListItem=showItem;//所传过来的图片的服务器路径（展示图片时使用）

        mActivity=activity;

        inflater = LayoutInflater.from(mActivity);

    }

    @Override
    public int getCount() {
        return mListItem!=null?mListItem.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_gv_pic, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if(HelpUtils.isnotNull(mListItem)){
            // The extension test is case-sensitive and checks the raw string, so a path ending in
            // ".MP4" takes the image branch.
            if(mListItem.get(position).endsWith(".mp4")){
                // A recycled row drops the image load it was given before.
                Glide.clear(holder.imageView);
                holder.imageView.setImageResource(R.drawable.default_video);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mActivity,PlayVideoActivity.class);
                        // Absolute URLs pass through unchanged, and other paths are joined to
                        // Constant1.URL. For example, "/v/a.mp4" is sent as Constant1.URL +
                        // "/v/a.mp4".
                        if(mListItem.get(position).startsWith("https://") || mListItem.get(position).startsWith("http://")){
                            intent.putExtra("path",""+mListItem.get(position));
                        }else {
                            intent.putExtra("path",Constant1.URL + mListItem.get(position));
                        }
                        mActivity.startActivity(intent);
                    }
                });
            }else if(mListItem.get(position).endsWith(".mp3")){
                // Held in a final local so the player callbacks swap the icon on this exact view.
                final ImageView imageView=holder.imageView;
                Glide.clear(imageView);
                imageView.setImageResource(R.drawable.default_audio);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap stops the player of the tap before and creates a new one, which
                        // prepares off the main thread and is released once it ends or fails.
                        if (audioPlayer != null) {
                            audioPlayer.release();
                        }
                        final MediaPlayer mediaPlayer = new MediaPlayer();
                        // Stored before setDataSource so the next tap can release this player even
                        // while preparation is still pending.
                        audioPlayer = mediaPlayer;
                        try{
                            if(mListItem.get(position).startsWith("https://") || mListItem.get(position).startsWith("http://")) {
                                mediaPlayer.setDataSource(mListItem.get(position));
                            }else{
                                mediaPlayer.setDataSource(Constant1.URL+mListItem.get(position));
                            }

                            // Runs once prepareAsync finishes. The icon switches to the playing
                            // drawable only if start actually put the player into the playing
                            // state.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                    if(mp.isPlaying()){
                                        imageView.setImageResource(R.drawable.play_audio);
                                    }
                                }
                            });

                            // When playback ends, the icon goes back to the idle audio drawable
                            // and the player releases itself.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    Log.e("播放完成");
                                    imageView.setImageResource(R.drawable.default_audio);
                                    mp.release();
                                }
                            });

                            // Returning true marks the error as handled, so MediaPlayer does not
                            // go on to call the completion listener.
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    mp.release();
                                    imageView.setImageResource(R.drawable.default_audio);
                                    ShowToast.showText("该音频已损坏，无法播放");
                                    return true;
                                }
                            });
                            // Returns at once, and playback starts later in onPrepared.
                            mediaPlayer.prepareAsync();

                        }catch (IOException e){
                            // An IOException from setDataSource ends up here. The player is
                            // released and the same damaged-audio toast is shown.
                            mediaPlayer.release();
                            Log.e(e.getMessage());
                            ShowToast.showText("该音频已损坏，无法播放");
                        }
                    }
                });
            }else {
                mActivity.getWindowManager().getDefaultDisplay();

                // Image paths go to Glide unchanged, without the Constant1.URL prefix, and the
                // splash drawable is used as placeholder and error image.
                Glide.with(mActivity).load(mListItem.get(position)).placeholder(SplashActivity.infoConfig.getDrawable()).error(SplashActivity.infoConfig.getDrawable()).into(holder.imageView);


                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, PictureActivity.class);
                        Bundle bundle = new Bundle();
                        // Sends the display list vListItem, not mListItem, along with the tapped
                        // position.
                        bundle.putStringArrayList("imgList", vListItem);
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView imageView;

        public ViewHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.iv);
        }
    }
}
