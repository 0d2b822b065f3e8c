/*
 * Base for helper objects tied to a host activity, which subclasses reach through getParent; a
 * null parent makes the constructor throw.
 */
package com.britevex.standardfragments;

public abstract class ActivityComponent {

    public ActivityComponent(MockedFragmentActivity parent) {
        this.parent = parent;
        if (parent == null) throw new RuntimeException(this.getClass().getName()+": Parent is null");
    }

    public abstract void onCreate();

    private MockedFragmentActivity parent;

    public MockedFragmentActivity getParent() {
        return parent;
    }

}
