/*
 * Provides one EventBus for the whole process, created eagerly when the class loads. getInstance
 * always returns that same object.
 */
package com.britevex.singletons;

import com.squareup.otto.Bus;

/***
 * Holds the single shared instance, created when the class is loaded.
 */
public class InstanceHolder
{
    private static final Bus instance = new Bus();

    public static Bus getInstance()
    {
        return instance;
    }
}
