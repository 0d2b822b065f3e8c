/*
 * Receives photo requests for loading; PhotoLoader implements it.
 */
package com.britevex.contacts2.cache;

public interface PhotoRequestSink
{
	public void submit(PhotoRequest request);
}
