/*
 * Shows "what is new" pages in a ViewPager backed by ShowWhatIsNewPagerAdapterPhotoToPDF, built
 * with the support fragment manager and this activity. The result is set to OK as soon as the
 * activity is created, so the caller gets OK whether the user presses back or taps the button
 * bound to onOk, which just finishes.
 */
package com.britevex.birthday.activities.welcome;

import com.britevex.R;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.adapter.welcome.ShowWhatIsNewPagerAdapterPhotoToPDF;

public class ShowWhatIsNew extends ThemedMockedFragmentActivity {

    ViewPager viewPager;
    ShowWhatIsNewPagerAdapterPhotoToPDF pagerAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_show_what_is_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new ShowWhatIsNewPagerAdapterPhotoToPDF(fm,this);
        viewPager.setAdapter(pagerAdapter);

        setResult(RESULT_OK);
    }

    public void onOk(View view) {
        finish();
    }
}
