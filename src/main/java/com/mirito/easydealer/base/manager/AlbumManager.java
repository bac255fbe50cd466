/*
 * Starts the Album library's picker from Builder settings and turns its results into AlbumModel
 * objects for the caller. The constructor is chosen by the callback type: an AlbumCallback opens
 * the image gallery in single- or multiple-choice mode, and a CameraCallback opens the camera to
 * capture one image. Building starts the picker at once, and results come back later through the
 * callback. With a null callback, results and cancels are dropped without error.
 */
package com.mirito.easydealer.base.manager;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.call.AlbumCallback;
import com.mirito.easydealer.base.call.CameraCallback;
import com.mirito.easydealer.base.model.AlbumModel;

import java.util.ArrayList;
import java.util.List;

public class AlbumManager {

    /**
     * singleChoice is false unless singleChoice() is called, and num is 0 unless setNum is called.
     */
    public static final class Builder {
        private Context mContext;
        private boolean singleChoice;
        private int num;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder singleChoice() {
            this.singleChoice = true;
            return this;
        }

        /**
         * Read only in multiple-choice mode, where it becomes the selection limit.
         */
        public Builder setNum(int num) {
            this.num = num;
            return this;
        }

        /**
         * Java picks the overload from the callback's static type; a bare null argument would not
         * compile because both overloads match.
         */
        public AlbumManager build(AlbumCallback callback) {
            return new AlbumManager(this, callback);
        }

        public AlbumManager build(CameraCallback callback) {
            return new AlbumManager(this, callback);
        }
    }


    public AlbumManager(Builder builder, AlbumCallback callback) {
        // Both gallery branches share this widget, which colours the status bar and toolbar with
        // colorPrimary.
        Widget widget = Widget.newLightBuilder(builder.mContext)
                .statusBarColor(ContextCompat.getColor(builder.mContext, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(builder.mContext, R.color.colorPrimary))
                .build();
        // The single-choice branch registers no onCancel, so AlbumCallback.onCancel is called only
        // from multiple-choice mode. Both branches hide the camera entry and show four columns.
        if (builder.singleChoice) {
            Album.image((Context) builder.mContext)
                    .singleChoice()
                    .camera(false)
                    .columnCount(4)
                    .widget(widget)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(ArrayList<AlbumFile> result) {
                            // Each selected file's path becomes one AlbumModel, kept in selection
                            // order; an empty result still calls onResult with an empty list.
                            List<AlbumModel> list = new ArrayList<>();
                            if (callback != null) {
                                for (int i = 0; i < result.size(); i++) {
                                    list.add(new AlbumModel(result.get(i).getPath()));
                                }
                                callback.onResult(list);
                            }
                        }
                    }).start();

        } else {
            // The selection limit is builder.num, so with setNum(9) up to nine images can be
            // chosen.
            Album.image((Context) builder.mContext)
                    .multipleChoice()
                    .camera(false)
                    .columnCount(4)
                    .selectCount(builder.num)
                    .widget(widget)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(ArrayList<AlbumFile> result) {
                            List<AlbumModel> list = new ArrayList<>();
                            if (callback != null) {
                                for (int i = 0; i < result.size(); i++) {
                                    list.add(new AlbumModel(result.get(i).getPath()));
                                }
                                callback.onResult(list);
                            }
                        }
                    })
                    .onCancel(new Action<String>() {
                        @Override
                        public void onAction(String result) {
                            if(null != callback){
                                callback.onCancel();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Camera mode returns one result string, which is wrapped in a single AlbumModel rather than a
     * list; cancelling calls onCancel.
     */
    public AlbumManager(Builder builder, CameraCallback callback) {
        Album.camera((Context) builder.mContext)
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        if(null != callback){
                            callback.onResult(new AlbumModel(result));
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        if(null != callback){
                            callback.onCancel();
                        }
                    }
                })
                .start();
    }

}
