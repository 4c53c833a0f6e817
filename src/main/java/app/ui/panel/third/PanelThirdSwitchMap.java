/*
 * Two tables keyed by LoadStatus ordinal are filled when the class initializes. Both number
 * LOADING 1, SUCCESS 2 and ERROR 3, and leave any further constant at 0.
 */
package app.ui.panel.third;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class PanelThirdSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];
    public static final int[] $SwitchMap$app$common$resource$Status$;

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$common$resource$Status[LoadStatus.ERROR.ordinal()] = 3;
        // The second array is created inside the static block and given the same three entries as
        // the first.
        $SwitchMap$app$common$resource$Status$ = new int[LoadStatus.values().length];
        $SwitchMap$app$common$resource$Status$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$[LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$common$resource$Status$[LoadStatus.ERROR.ordinal()] = 3;
    }
}
