/*
 * Pairs an owner with its ViewModelStore; the owner must also implement ViewModelStoreOwner or the
 * cast throws ClassCastException.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.x;

public abstract class ViewModelStoreFactory {
    public static ViewModelStoreHolder create(x owner) {
        return new ViewModelStoreHolder(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
    }
}
