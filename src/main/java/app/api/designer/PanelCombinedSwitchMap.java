/*
 * Six int tables that turn an enum constant's ordinal() into a small case number are built here.
 * Three are keyed by AppBarState and three by LoadStatus. Each is filled once in the static block
 * when the class is initialized, and any slot left unset reads 0, the int array default.
 */
package app.api.designer;

import app.common.resource.LoadStatus;
import app.view.ext.AppBarState;

// Maps enum ordinals to switch case indices.
public final class PanelCombinedSwitchMap {
    /**
     * The size comes from AppBarState.values().length, so every AppBarState ordinal is a valid
     * index. Of the three AppBarState tables, only this one numbers IDLE, as 3.
     */
    public static final int[] $SwitchMap$app$common$layout$ExpandState = new int[AppBarState.values().length];
    public static final int[] $SwitchMap$app$common$layout$ExpandState$;
    public static final int[] $SwitchMap$app$common$layout$ExpandState$$;
    public static final int[] $SwitchMap$app$common$resource$Status;
    public static final int[] $SwitchMap$app$common$resource$Status$;
    public static final int[] $SwitchMap$app$common$resource$Status$$;

    static {
        $SwitchMap$app$common$layout$ExpandState[AppBarState.EXPANDED.ordinal()] = 1;
        $SwitchMap$app$common$layout$ExpandState[AppBarState.COLLAPSED.ordinal()] = 2;
        $SwitchMap$app$common$layout$ExpandState[AppBarState.IDLE.ordinal()] = 3;
        // This table is allocated inside the static block because the field has no initializer,
        // and a static final must be assigned exactly once before use. Here IDLE is left unset, so
        // IDLE.ordinal() reads 0 rather than 3.
        $SwitchMap$app$common$layout$ExpandState$ = new int[AppBarState.values().length];
        $SwitchMap$app$common$layout$ExpandState$[AppBarState.EXPANDED.ordinal()] = 1;
        $SwitchMap$app$common$layout$ExpandState$[AppBarState.COLLAPSED.ordinal()] = 2;
        $SwitchMap$app$common$layout$ExpandState$$ = new int[AppBarState.values().length];
        $SwitchMap$app$common$layout$ExpandState$$[AppBarState.EXPANDED.ordinal()] = 1;
        $SwitchMap$app$common$layout$ExpandState$$[AppBarState.COLLAPSED.ordinal()] = 2;
        // The three LoadStatus tables hold the same entries: LOADING gives 1, SUCCESS gives 2, and
        // every other constant gives 0.
        $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$common$resource$Status$ = new int[LoadStatus.values().length];
        $SwitchMap$app$common$resource$Status$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$[LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$common$resource$Status$$ = new int[LoadStatus.values().length];
        $SwitchMap$app$common$resource$Status$$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$$[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
