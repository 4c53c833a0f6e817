/*
 * Three tables are filled once at class initialization. One is keyed by Visibility ordinal, with
 * PRIVATE as 1 and PUBLIC as 2, and two are keyed by Status ordinal. A slot that is never assigned
 * reads 0.
 */
package app.ui.panel.fourth;

import app.common.resource.Status;
import app.feature.privacy.Visibility;

// Maps enum ordinals to switch case indices.
public final class PanelFourthSwitchMap {
    public static final int[] $SwitchMap$app$feature$privacy$Visibility = new int[Visibility.values().length];
    public static final int[] $SwitchMap$app$common$resource$Status;
    public static final int[] $SwitchMap$app$common$resource$Status$;

    static {
        $SwitchMap$app$feature$privacy$Visibility[Visibility.PRIVATE.ordinal()] = 1;
        $SwitchMap$app$feature$privacy$Visibility[Visibility.PUBLIC.ordinal()] = 2;
        // Each Status table is sized from Status.values().length, so any Status ordinal indexes
        // safely.
        $SwitchMap$app$common$resource$Status = new int[Status.values().length];
        $SwitchMap$app$common$resource$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[Status.SUCCESS.ordinal()] = 2;
        // Unlike the Status table above, this one also numbers ERROR, as 3. In the first table
        // ERROR reads 0.
        $SwitchMap$app$common$resource$Status$ = new int[Status.values().length];
        $SwitchMap$app$common$resource$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$common$resource$Status$[Status.ERROR.ordinal()] = 3;
    }
}
