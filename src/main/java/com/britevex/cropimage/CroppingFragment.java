/*
 * Drives the cropping screen from its launching Intent. onCreate loads the image at the fileOnDisc
 * path with Glide, the view reads the target size and the aspect restriction, and the apply menu
 * item starts a SaveCroppedImageTask for the current bitmap and crop rectangle. The crop rectangle
 * is seeded from the view when a bitmap is shown and is updated from RectHolder events; a
 * CropDoneEvent ends the activity with RESULT_OK. The fragment is retained, so the bitmap and the
 * crop survive the view being rebuilt.
 */
package com.britevex.cropimage;

import com.britevex.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.squareup.otto.Subscribe;
import com.britevex.cropimage.model.BitmapHolder;
import com.britevex.cropimage.model.CropDoneEvent;
import com.britevex.cropimage.model.RectHolder;
import com.britevex.cropimage.task.SaveCroppedImageTask;
import com.britevex.standardfragments.BaseFragment;

public class CroppingFragment extends BaseFragment {
    CroppingView croppingView;
    Bitmap bitmap;
    /**
     * The crop rectangle given to the save task. It is only ever updated with set, so the rects
     * from the view and from events are copied, not shared.
     */
    Rect cropRect = new Rect();
    int targetSizeX;
    int targetSizeY;
    String inputPath;
    String outputPath;

    /**
     * Both sizes default to 256 when the extras are absent; with no Intent the fields stay 0 and
     * the view keeps its own settings.
     */
    private void readTargetSize()
    {
        Intent intent = getIntent();

        if (intent!=null)
        {
            targetSizeX = intent.getIntExtra("targetSizeX",256);
            targetSizeY = intent.getIntExtra("targetSizeY",256);
            croppingView.setTargetSize(targetSizeX,targetSizeY);

            boolean restrictAspectRatio = intent.getBooleanExtra("RestrictAspectRatio",false);
            croppingView.setRestrictAspectRatio(restrictAspectRatio);
        }
    }

    protected void applyCrop() {
        // The task also gets the target size only when the targetSizeIs extra names the
        // minimum-and-output mode; executeTask follows the static SwitchableAsyncTask mode.
        boolean targetSizeHasBeenSet = isTargetSizeMinimum();

        SaveCroppedImageTask saveImageTask = new SaveCroppedImageTask(bitmap,cropRect,outputPath);

        SaveCroppedImageTask saveImage = targetSizeHasBeenSet? new SaveCroppedImageTask(bitmap,cropRect,outputPath,targetSizeX,targetSizeY) : saveImageTask;

        saveImage.executeTask(new Void[0]);
    }

    public void showBitmap(Bitmap bitmap) {
        croppingView.setBitmap(bitmap);
        // Seeds cropRect from the view after the bitmap is set, so applying before any drag uses
        // that crop.
        Rect rect = croppingView.getCroppingSource();
        cropRect.set(rect);
    }

    /**
     * False when the extra is missing; otherwise true only for the exact string
     * "targetSizeIsMinimumAndOutput".
     */
    public boolean isTargetSizeMinimum() {

        if (!getIntent().hasExtra("targetSizeIs"))
            return false;
        else
            return getIntent().getStringExtra("targetSizeIs").equals("targetSizeIsMinimumAndOutput");
    }

    @Subscribe
    public void onBitmapLoaded(BitmapHolder bitmap)
    {
        this.bitmap = bitmap.getBitmap();
        showBitmap(this.bitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained fragment skips onCreate when the activity is recreated, so the Glide load
        // below is not repeated.
        setRetainInstance(true);

        Intent intent = getIntent();
        if (intent!=null && intent.hasExtra("fileOnDisc")) {
            String fileOnDisc = intent.getStringExtra("fileOnDisc");
            inputPath = fileOnDisc;
            boolean fitToScreen = intent.getBooleanExtra("fitToScreen",false);

            Glide.with(getContext()).load(fileOnDisc).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap loadedBitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    bitmap = loadedBitmap;
                    // The load can finish before onCreateView runs; in that case the bitmap is
                    // only stored and onCreateView shows it.
                    if (croppingView != null) showBitmap(bitmap);
                }
            });

            if (intent.hasExtra("fileOnDiscOutput")) {
                outputPath = intent.getStringExtra("fileOnDiscOutput");
            }
            else
            {
                // With no fileOnDiscOutput extra, the save task is given the input path as its
                // destination.
                outputPath = inputPath;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cropping, container, false);
        croppingView = (CroppingView)rootView.findViewById(R.id.croppingView);

        readTargetSize();
        // A retained fragment gets a new view after rotation; the bitmap it already loaded is
        // shown again, since Glide delivers it only once.
        if (bitmap != null) showBitmap(bitmap);

        return rootView;
    }

    /**
     * Receives the crop rectangle that CroppingView posts when an interaction completes.
     */
    @Subscribe
    public void onCroppingDefined(RectHolder rect)
    {
        Rect cropRect = rect.getRect();
        this.cropRect.set(cropRect);
    }

    @Subscribe
    public void onImageCropped(CropDoneEvent event) {
        // The result carries the input path under fileOnDisc, not outputPath.
        Intent intent = new Intent();
        intent.putExtra("fileOnDisc",inputPath);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_apply) {
            applyCrop();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

}
