package com.vivo.favorite.persondata.fillform;

/**
 * A plain enum with no values. ordinal() follows declaration order, so reordering the constants
 * changes it.
 */
public enum FillFormEvent$Type {
        Standby,
        StartInvalidState,
        StartInvalidList,
        InitCheckServiceNotRunning,
        AccessServiceStopped,
        EndFinished,
    }
