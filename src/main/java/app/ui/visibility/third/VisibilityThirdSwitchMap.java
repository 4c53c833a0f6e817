/*
 * A single lookup is sized from LoadStatus.values().length. It gives LOADING 1 and SUCCESS 2, and
 * every other constant keeps the default 0.
 */
package app.ui.visibility.third;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class VisibilityThirdSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
