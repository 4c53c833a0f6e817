/*
 * One LoadStatus-ordinal table is set up in the static block. LOADING yields 1, SUCCESS yields 2,
 * and every constant not set yields 0.
 */
package app.ui.panel.first;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class PanelFirstSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
