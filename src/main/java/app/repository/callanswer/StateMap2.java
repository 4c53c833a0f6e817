/*
 * Builds four identical int tables when the class first initializes, each indexed by a LoadStatus
 * ordinal. Each maps LOADING to 1, SUCCESS to 2 and any other constant to 0.
 */
package app.repository.callanswer;

/**
 * Ordinal lookup tables for switches over {@link app.core.base.net.data.Status}.
 */
public final class StateMap2 {
    /**
     * Sized by LoadStatus.values().length, so every ordinal from 0 to count minus one is a valid
     * index. Slots not set below keep Java's default 0, which matches neither 1 nor 2.
     */
    public static final int[] $SwitchMap$app$core$base$net$data$Status = new int[app.common.resource.LoadStatus.values().length];
    /**
     * The other three tables are blank finals, so the static block must assign each exactly once.
     */
    public static final int[] $SwitchMap$app$core$base$net$data$Status$;
    public static final int[] $SwitchMap$app$core$base$net$data$Status$$;
    public static final int[] $SwitchMap$app$core$base$net$data$Status$$$;

    static {
        $SwitchMap$app$core$base$net$data$Status[app.common.resource.LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status[app.common.resource.LoadStatus.SUCCESS.ordinal()] = 2;
        // Each table is allocated before its entries are written, since writing to a field that
        // holds no array yet would throw.
        $SwitchMap$app$core$base$net$data$Status$ = new int[app.common.resource.LoadStatus.values().length];
        $SwitchMap$app$core$base$net$data$Status$[app.common.resource.LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status$[app.common.resource.LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$core$base$net$data$Status$$ = new int[app.common.resource.LoadStatus.values().length];
        $SwitchMap$app$core$base$net$data$Status$$[app.common.resource.LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status$$[app.common.resource.LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$core$base$net$data$Status$$$ = new int[app.common.resource.LoadStatus.values().length];
        $SwitchMap$app$core$base$net$data$Status$$$[app.common.resource.LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status$$$[app.common.resource.LoadStatus.SUCCESS.ordinal()] = 2;
    }
}
