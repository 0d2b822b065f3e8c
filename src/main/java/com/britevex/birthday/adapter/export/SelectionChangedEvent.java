package com.britevex.birthday.adapter.export;

/**
 *
 * This event is passed when the selection has changed in an adapter
 *
 */
public class SelectionChangedEvent {
}
