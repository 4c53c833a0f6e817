/*
 * Three LoadStatus-ordinal tables are filled once at class initialization. In each one, LOADING
 * yields 1 and SUCCESS yields 2, while ERROR and any other constant stay at the default 0.
 */
package app.ui.visibility.first;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class VisibilityFirstSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];
    public static final int[] $SwitchMap$app$common$resource$Status$;
    public static final int[] $SwitchMap$app$common$resource$Status$$;

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
        // The second and third arrays have no initializer on their declarations, so they are
        // created here before their slots are set.
        $SwitchMap$app$common$resource$Status$ = new int[LoadStatus.values().length];
        $SwitchMap$app$common$resource$Status$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$[LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$common$resource$Status$$ = new int[LoadStatus.values().length];
        $SwitchMap$app$common$resource$Status$$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$$[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
