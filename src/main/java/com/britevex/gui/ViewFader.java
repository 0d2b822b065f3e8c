package com.britevex.gui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

import com.britevex.cursor.AndroidVersion;

public class ViewFader {

	/**
	 * Does nothing at all if any argument is null. Before Honeycomb the views are swapped without
	 * animation.
	 */
	public static void crossFade(Context context,final View fadeInView,final View fadeOutView) {
	    if ((context!=null)&&(fadeInView!=null)&&(fadeOutView!=null)) {
	        if (!AndroidVersion.isHoneycombOrLater()) {
	            showImmediately(context, fadeInView, fadeOutView);
	        }
	        else {
	            // Set the content view to 0% opacity but visible, so that it is visible
	            // (but fully transparent) during the animation.
	            int mShortAnimationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
	            // Alpha has to be zero before the view is made visible, or it shows at full
	            // opacity for one frame.
	            fadeInView.setAlpha(0f);
	            fadeInView.setVisibility(View.VISIBLE);

	            // Animate the content view to 100% opacity, and clear any animation
	            // listener set on the view.
	            fadeInView.animate()
	                    .alpha(1f)
	                    .setDuration(mShortAnimationDuration)
	                    .setListener(null);

	            // Animate the loading view to 0% opacity. After the animation ends,
	            // set its visibility to GONE as an optimization step (it won't
	            // participate in layout passes, etc.)
	            fadeOutView.animate()
	                    .alpha(0f)
	                    .setDuration(mShortAnimationDuration)
	                    .setListener(new AnimatorListenerAdapter() {
	                        // Only when the fade ends is the view set to GONE, so it stays in
	                        // layout and visible while it fades.
	                        @Override
	                        public void onAnimationEnd(Animator animation) {
	                            fadeOutView.setVisibility(View.GONE);
	                        }
	                    });
	        }
	    }
	}

	/**
	 * Context is unused here; it is kept so the call matches crossFade.
	 */
	private static void showImmediately(Context context,final View fadeInView,final View fadeOutView) {        
	    fadeInView.setVisibility(View.VISIBLE);
	    fadeOutView.setVisibility(View.GONE);
	}
	
}
