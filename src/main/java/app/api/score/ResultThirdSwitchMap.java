/*
 * A single table is keyed by LoadStatus ordinal and filled at class initialization. LOADING gives
 * 1, SUCCESS gives 2, and any other constant reads 0.
 */
package app.api.score;

import app.common.resource.LoadStatus;

// Maps enum ordinals to switch case indices.
public final class ResultThirdSwitchMap {
    public static final int[] $SwitchMap$app$common$resource$Status = new int[LoadStatus.values().length];

    static {
        $SwitchMap$app$common$resource$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
