/*
 * Stops the image view from asking its parents to re-measure, because requestLayout has an empty
 * body. Swapping drawables then redraws the view without a layout pass, and the view keeps its
 * last laid-out size.
 */
package com.britevex.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/*
 An ImageView that ignores all layout requests.
*/
public class ImageViewNoLayoutRefresh extends ImageView {

    public ImageViewNoLayoutRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageViewNoLayoutRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewNoLayoutRefresh(Context context) {
        super(context);
    }

    @Override
    public void requestLayout() {}
}
