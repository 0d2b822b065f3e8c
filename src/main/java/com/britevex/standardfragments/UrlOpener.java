/*
 * Static helpers for opening links in an external viewer. openUrlFromResource resolves a string
 * resource and passes it to openUrl, setClickOpensUrl binds that call to a view's click, and
 * openUrl builds and starts a view intent. A null activity, null URL, zero resource or missing
 * view makes the call return without acting. If no app can handle the link, a short toast is
 * shown.
 */
package com.britevex.standardfragments;

import com.britevex.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class UrlOpener {
    public static void openUrlFromResource(final Activity activity, int resourceId) {
        if (activity == null) return;
        if (resourceId == 0) return;

        // getString throws Resources.NotFoundException for an unknown non-zero id.
        openUrl(activity, activity.getString(resourceId));
    }

    public static void setClickOpensUrl(final Activity activity, int viewId, final int urlResource) {
        if (activity == null) return;
        if (urlResource == 0) return;

        final View view = activity.findViewById(viewId);
        if (view == null) return;

        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The resource is read on each click, not when the listener is attached.
                openUrlFromResource(activity, urlResource);
            }
        });
    }

    public static void openUrl(Activity activity, String url) {
        if (activity == null) return;
        if (url == null) return;

        Uri myUri = Uri.parse(url);
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(myUri);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        try {
            activity.startActivity(myIntent);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(activity, R.string.error_no_webbrowser, Toast.LENGTH_SHORT).show();
        }
    }
}
