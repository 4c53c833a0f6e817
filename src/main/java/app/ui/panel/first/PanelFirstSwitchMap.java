package app.ui.panel.first;

import app.common.resource.Status;

// Maps enum ordinals to switch case indices.
public final class PanelFirstSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[Status.values().length];

    static {
        // Indices come from ordinal(), so adding Status constants later never runs past the array.
        $SwitchMap$app$common$resource$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[Status.SUCCESS.ordinal()] = 2;
    }
}
