/*
 * SUCCESS maps to 1 and ERROR maps to 2 in this LoadStatus table. LOADING and any other constant
 * are never set, so they read 0.
 */
package app.comment;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class ResultFirstSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.ERROR.ordinal()] = 2;
    }
}
