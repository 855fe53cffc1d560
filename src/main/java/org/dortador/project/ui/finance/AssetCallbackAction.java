/*
 * Binds an Asset to a one-argument callback and, when invoked with no arguments, passes that asset
 * to the callback and returns Unit. The mode value selects among three branches that make the
 * identical call, so any int gives the same behavior.
 */
package org.dortador.project.ui.finance;

import com.valriza.db.Asset;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AssetCallbackAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final Asset asset;

    public AssetCallbackAction(Function1 callback, Asset asset, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.asset = asset;
    }

    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.callback.invoke(this.asset);
                break;
            case 1:
                this.callback.invoke(this.asset);
                break;
            default:
                this.callback.invoke(this.asset);
                break;
        }
        return Unit.INSTANCE;
    }
}
