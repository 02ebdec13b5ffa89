package com.amazon.ags.constants.whispersync;

/* Stand-in for Amazon GameCircle: how a cloud save conflict is resolved. */
public enum ConflictStrategy { AUTO_RESOLVE_TO_CLOUD, AUTO_RESOLVE_TO_IGNORE }
