/*
 * Three tables are indexed by LoadStatus ordinal, and each is sized from values().length so every
 * ordinal fits. All three hold the same entries: LOADING is 1, SUCCESS is 2, and every other
 * constant, such as ERROR, is 0.
 */
package app.ui.result.second;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class ResultSecondSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];
    public static final int[] $SwitchMap$app$common$resource$Status$;
    public static final int[] $SwitchMap$app$common$resource$Status$$;

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
        // The second and third tables are allocated here in order, each before its own entries are
        // written.
        $SwitchMap$app$common$resource$Status$ = new int[LoadStatus.values().length];
        $SwitchMap$app$common$resource$Status$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$[LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$common$resource$Status$$ = new int[LoadStatus.values().length];
        $SwitchMap$app$common$resource$Status$$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$$[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
