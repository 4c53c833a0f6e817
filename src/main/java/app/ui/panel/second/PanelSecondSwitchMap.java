/*
 * Four ordinal-keyed tables are built in the static block: three for Status and one for
 * Visibility. The Visibility table maps PRIVATE to 1 and PUBLIC to 2. The Status tables number
 * LOADING 1 and SUCCESS 2, and the first and last also give ERROR 3.
 */
package app.ui.panel.second;

import app.common.resource.Status;
import app.feature.privacy.Visibility;

// Maps enum ordinals to switch case indices.
public final class PanelSecondSwitchMap {
    /**
     * This first Status table is the only one allocated at its declaration. The other three get
     * their arrays inside the static block.
     */
    public static final int[] $SwitchMap$app$common$resource$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$app$feature$privacy$Visibility;
    public static final int[] $SwitchMap$app$common$resource$Status$;
    public static final int[] $SwitchMap$app$common$resource$Status$$;

    static {
        $SwitchMap$app$common$resource$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$common$resource$Status[Status.ERROR.ordinal()] = 3;
        // Sized from Visibility.values().length. Any Visibility constant other than PRIVATE and
        // PUBLIC reads 0.
        $SwitchMap$app$feature$privacy$Visibility = new int[Visibility.values().length];
        $SwitchMap$app$feature$privacy$Visibility[Visibility.PRIVATE.ordinal()] = 1;
        $SwitchMap$app$feature$privacy$Visibility[Visibility.PUBLIC.ordinal()] = 2;
        // This middle Status table leaves ERROR unset, so ERROR.ordinal() reads 0 here while the
        // other two Status tables give 3.
        $SwitchMap$app$common$resource$Status$ = new int[Status.values().length];
        $SwitchMap$app$common$resource$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$common$resource$Status$$ = new int[Status.values().length];
        $SwitchMap$app$common$resource$Status$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$common$resource$Status$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$common$resource$Status$$[Status.ERROR.ordinal()] = 3;
    }
}
