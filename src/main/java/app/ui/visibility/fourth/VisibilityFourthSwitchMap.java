/*
 * Two tables map LoadStatus ordinals to case numbers: LOADING to 1 and SUCCESS to 2. Unassigned
 * constants read 0.
 */
package app.ui.visibility.fourth;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class VisibilityFourthSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];
    public static final int[] $SwitchMap$app$common$resource$Status$;

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
        // The second array is built in the static block with the same entries, so it agrees with
        // the first for every constant.
        $SwitchMap$app$common$resource$Status$ = new int[LoadStatus.values().length];
        $SwitchMap$app$common$resource$Status$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
