/*
 * Two tables keyed by LoadStatus ordinal are built here, and both are sized from values().length
 * so no ordinal falls out of range. Each maps LOADING to 1 and SUCCESS to 2, and leaves the rest
 * at 0.
 */
package app.collection.data.type;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class LoadStateThirdSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];
    public static final int[] $SwitchMap$app$common$resource$Status$;

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
        // The second table gets its array here, not at its declaration. It holds the same entries
        // as the first, so either lookup gives the same number.
        $SwitchMap$app$common$resource$Status$ = new int[LoadStatus.values().length];
        $SwitchMap$app$common$resource$Status$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
