package com.amazon.ags.api;

/* Stand-in for Amazon GameCircle: why a request failed. */
public enum ErrorCode { DATA_VALIDATION_ERROR }
