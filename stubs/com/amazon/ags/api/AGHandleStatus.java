package com.amazon.ags.api;

/* Stand-in for Amazon GameCircle: the state of a request's handle. */
public enum AGHandleStatus { WAITING, SUCCESS, ERROR }
