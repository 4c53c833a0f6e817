/*
 * Looking up a LoadStatus constant's ordinal() in this one table gives 1 for LOADING and 2 for
 * SUCCESS. Every other constant stays at the default 0.
 */
package app.collection.data;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class LoadStateSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
