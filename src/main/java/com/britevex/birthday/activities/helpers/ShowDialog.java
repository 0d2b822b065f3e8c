/*
 * Connects a click on one view in the parent activity's layout to a dialog hook that subclasses
 * supply. The view is looked up by resource id when the component's onCreate runs, and
 * onShowDialog runs on each click.
 */
package com.britevex.birthday.activities.helpers;

import android.view.View;

import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public abstract class ShowDialog extends ActivityComponent {
    int buttonResourceId;

    public ShowDialog(MockedFragmentActivity parent,int buttonResourceId) {
        super(parent);
        this.buttonResourceId = buttonResourceId;
    }


    @Override
    public void onCreate() {
        View view = getParent().findView(buttonResourceId);
        // If the id is not in the parent's layout, no listener is attached and onShowDialog is
        // never reached from a click.
        if (view!=null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShowDialog();
                }
            });
        }
    }

    public abstract void onShowDialog();
}
