/*
 * Base for helper objects tied to a host activity that take part in creation and state saving
 * through onCreate and onSaveInstanceState; a null parent makes the constructor throw.
 */
package com.britevex.standardfragments;

import android.os.Bundle;

public abstract class LifecycleComponent {

    public LifecycleComponent(MockedFragmentActivity parent) {
        this.parent = parent;
        if (parent == null) throw new RuntimeException(this.getClass().getName()+": Parent is null");
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onSaveInstanceState(Bundle outState);

    private MockedFragmentActivity parent;

    public MockedFragmentActivity getParent() {
        return parent;
    }

}
