package com.amazon.ags.api;

/* Stand-in for Amazon GameCircle: why the service is not ready. */
public enum AmazonGamesStatus { SERVICE_NOT_OPTED_IN, CANNOT_BIND, SERVICE_DISCONNECTED }
