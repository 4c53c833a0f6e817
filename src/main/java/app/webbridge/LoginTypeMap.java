/*
 * Builds four int tables when the class first initializes. Three identical ones, indexed by the
 * phone login Mode ordinal, map LOGIN to 1, BIND to 2 and CHANGE to 3. A fourth, indexed by the
 * app.core.base.net.data.Status ordinal, maps LOADING to 1 and SUCCESS to 2. Any constant not
 * named keeps the default 0.
 */
package app.webbridge;

import com.zensarex.xiaoniuge.module.account.phoneLogin.PhoneLoginDialogFragment;

import app.core.base.net.data.Status;

/**
 * Ordinal lookup tables for switches over the phone login mode and {@link Status}.
 */
public final class LoginTypeMap {
    /**
     * Sized by Mode.values().length, so every Mode ordinal is a valid index. If Mode gained a
     * constant, its slot would stay 0 until it is added below.
     */
    public static final int[] $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode = new int[PhoneLoginDialogFragment.Options.Mode.values().length];
    public static final int[] $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode$;
    public static final int[] $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode$$;
    /**
     * This table is keyed by Status, not by the LoadStatus that the other classes use, so it
     * follows Status's own ordinals.
     */
    public static final int[] $SwitchMap$app$core$base$net$data$Status;

    static {
        // The values 1, 2 and 3 are fixed here, while the indices come from ordinal() at run time.
        // For example, if BIND had ordinal 1, slot 1 would hold 2.
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode[PhoneLoginDialogFragment.Options.Mode.LOGIN.ordinal()] = 1;
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode[PhoneLoginDialogFragment.Options.Mode.BIND.ordinal()] = 2;
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode[PhoneLoginDialogFragment.Options.Mode.CHANGE.ordinal()] = 3;
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode$ = new int[PhoneLoginDialogFragment.Options.Mode.values().length];
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode$[PhoneLoginDialogFragment.Options.Mode.LOGIN.ordinal()] = 1;
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode$[PhoneLoginDialogFragment.Options.Mode.BIND.ordinal()] = 2;
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode$[PhoneLoginDialogFragment.Options.Mode.CHANGE.ordinal()] = 3;
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode$$ = new int[PhoneLoginDialogFragment.Options.Mode.values().length];
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode$$[PhoneLoginDialogFragment.Options.Mode.LOGIN.ordinal()] = 1;
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode$$[PhoneLoginDialogFragment.Options.Mode.BIND.ordinal()] = 2;
        $SwitchMap$com$zensarex$xiaoniuge$module$account$phoneLogin$PhoneLoginDialogFragment$Options$Mode$$[PhoneLoginDialogFragment.Options.Mode.CHANGE.ordinal()] = 3;
        // This table is allocated last, and its size is taken from Status.values().length rather
        // than from Mode.
        $SwitchMap$app$core$base$net$data$Status = new int[Status.values().length];
        $SwitchMap$app$core$base$net$data$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$core$base$net$data$Status[Status.SUCCESS.ordinal()] = 2;
    }
}
