package com.amazon.ags.api.overlay;

/* Stand-in for Amazon GameCircle: where the service's pop-ups show. */
public enum PopUpLocation { TOP_RIGHT }
