package app.ui.visibility.fourth;

import app.common.resource.Status;

// Maps enum ordinals to switch case indices.
public final class VisibilityFourthSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$app$common$resource$Status$;

    static {
        // ERROR stays 0 in this table and in Status$ below.
        $SwitchMap$app$common$resource$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[Status.SUCCESS.ordinal()] = 2;
        // Status$ is assigned only here in the static block, as a final field requires.
        $SwitchMap$app$common$resource$Status$ = new int[Status.values().length];
        $SwitchMap$app$common$resource$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$[Status.SUCCESS.ordinal()] = 2;
    }
}
