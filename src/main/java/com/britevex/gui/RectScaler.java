/*
 * Scales source uniformly by the smaller of its height and width ratios to target, so the result
 * fits inside target, and places it at target's top-left corner. For example, a 200x100 source in
 * a 100x100 target gives ratios 1.0 and 0.5, so the scale is 0.5 and the result is a 100x50 rect.
 */
package com.britevex.gui;

import android.graphics.Rect;

import com.britevex.util.DisplayUtils;

public class RectScaler {

    public static float scaleToFill(Rect source,Rect target,Rect dest) {
        if (dest==null) dest = new Rect();
        float scaleX = target.height()/(float)source.height();
        float scaleY = target.width()/(float)source.width();

        float scale = scaleY;
        if (!(scaleY<=scaleX)) scale = scaleX;

        int newW = DisplayUtils.roundHalfAway(source.width()*scale);
        int newH = DisplayUtils.roundHalfAway(source.height()*scale);

        dest.set(target.left,target.top,target.left+newW,target.top+newH);
        return scale;
    }

}
