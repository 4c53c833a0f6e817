/*
 * Builds six identical int tables when the class first initializes, each indexed by a LoadStatus
 * ordinal. Each maps LOADING to 1, SUCCESS to 2 and any other constant to 0. The ordinals are read
 * at run time, so reordering the enum's constants still gives correct tables.
 */
package app.statemap;

import app.common.resource.LoadStatus;

/**
 * Ordinal lookup tables for switches over {@link Status}.
 */
public final class StateMap {
    /**
     * The length equals the number of LoadStatus constants. For an enum of three constants, the
     * table has three slots, and the one slot not set below stays 0.
     */
    public static final int[] $SwitchMap$app$core$base$net$data$Status = new int[LoadStatus.values().length];
    /**
     * The later five tables are blank finals, so each is assigned exactly once in the static block
     * below.
     */
    public static final int[] $SwitchMap$app$core$base$net$data$Status$;
    public static final int[] $SwitchMap$app$core$base$net$data$Status$$;
    public static final int[] $SwitchMap$app$core$base$net$data$Status$$$;
    public static final int[] $SwitchMap$app$core$base$net$data$Status$$$$;
    public static final int[] $SwitchMap$app$core$base$net$data$Status$$$$$;

    static {
        // The ordinal is read here rather than a fixed index being used, so LOADING gets 1
        // whatever its position in the enum.
        $SwitchMap$app$core$base$net$data$Status[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status[LoadStatus.SUCCESS.ordinal()] = 2;
        // Each later final table is allocated once in this block, sized by LoadStatus.values().length.
        // This must happen before its entries are set, since the field holds no array until then.
        $SwitchMap$app$core$base$net$data$Status$ = new int[LoadStatus.values().length];
        $SwitchMap$app$core$base$net$data$Status$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status$[LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$core$base$net$data$Status$$ = new int[LoadStatus.values().length];
        $SwitchMap$app$core$base$net$data$Status$$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status$$[LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$core$base$net$data$Status$$$ = new int[LoadStatus.values().length];
        $SwitchMap$app$core$base$net$data$Status$$$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status$$$[LoadStatus.SUCCESS.ordinal()] = 2;
        // The fifth and sixth tables repeat the same mapping.
        $SwitchMap$app$core$base$net$data$Status$$$$ = new int[LoadStatus.values().length];
        $SwitchMap$app$core$base$net$data$Status$$$$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status$$$$[LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$core$base$net$data$Status$$$$$ = new int[LoadStatus.values().length];
        $SwitchMap$app$core$base$net$data$Status$$$$$[LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status$$$$$[LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
