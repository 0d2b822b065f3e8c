/*
 * Hosts the cropping screen: it gives MockedFragmentActivity the activity_crop_image layout and
 * shows the title with a back icon in the action bar.
 */
package com.britevex.cropimage;

import android.os.Bundle;

import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ShowTitle;

public class CropImageActivity extends MockedFragmentActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
    }
}
