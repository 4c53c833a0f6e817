/*
 * The table is indexed by LoadStatus ordinal and filled once when the class initializes. It gives
 * 1 for LOADING, 2 for SUCCESS, and 0 for anything else.
 */
package app.ui.loadstate.second;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class LoadStateSecondSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
