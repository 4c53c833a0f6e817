package app.ui.loadstate.alt;

import app.common.resource.Status;

// Maps enum ordinals to switch case indices.
public final class LoadStateAltSwitchMap {
    /**
     * The size comes from Status.values().length, so every Status ordinal is a valid index.
     */
    public static final int[] $SwitchMap$app$common$resource$Status = new int[Status.values().length];

    static {
        $SwitchMap$app$common$resource$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[Status.SUCCESS.ordinal()] = 2;
    }
}
