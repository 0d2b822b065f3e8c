/*
 * Provides one EventBus for the whole process, created eagerly when the class loads. getInstance
 * always returns that same object.
 */
package com.britevex.singletons;

import com.eventbus.core.EventBus;

/***
 * Holds the single shared instance, created when the class is loaded.
 */
public class InstanceHolder
{
    private static final EventBus instance = new EventBus();

    public static EventBus getInstance()
    {
        return instance;
    }
}
