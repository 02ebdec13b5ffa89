package com.amazon.ags.api;

/* Stand-in for Amazon GameCircle: receives a request's response. */
public interface AGResponseCallback<T>
{
	void onComplete(T result);
}
