/*
 * Builds one table indexed by LoadStatus ordinal when the class initializes. It maps LOADING to 1,
 * SUCCESS to 2 and any other constant to 0.
 */
package app.switchmap;

import app.common.resource.LoadStatus;

/**
 * Ordinal lookup table for switches over {@link Status}.
 */
public final class ShareStateMap {
    public static final int[] $SwitchMap$app$core$base$net$data$Status = new int[LoadStatus.values().length];

    static {
        $SwitchMap$app$core$base$net$data$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
