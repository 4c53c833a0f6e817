/*
 * The one table is indexed by LoadStatus ordinal and filled once at class initialization. It
 * returns 1 for LOADING, 2 for SUCCESS, and 0 for the rest.
 */
package app.ui.visibility.second;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class VisibilitySecondSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
