package app.ui.loadstate.second;

import app.common.resource.Status;

// Maps enum ordinals to switch case indices.
public final class LoadStateSecondSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[Status.values().length];

    static {
        // Ordinals are read when the class loads, so reordering Status constants keeps these
        // mappings correct.
        $SwitchMap$app$common$resource$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[Status.SUCCESS.ordinal()] = 2;
    }
}
