/*
 * Turns an input object into an Iterable of items, using the mode fixed by kind at construction.
 * Kind 0 reads a DataNode and copies each child's value into a new list. Any other kind returns a
 * DataGroup's own item collection as is.
 */
package app.collect;

import app.util.e0;

import data.DataNode;

import group.DataGroup;

import transform.Transform;

import app.util.CollectionSizes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** Maps a node to its related items; {@code kind} selects how the input is read. */
public final class ItemMapper implements Transform {
    /**
     * Shared instance for mode 0, the child-value mode.
     */
    public static final ItemMapper ITEM_MAPPER = new ItemMapper(0);
    public final int kind;

    public ItemMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Iterable map(Object obj) {
        Collection collection;
        switch (this.kind) {
            case 0:
                int dayNamesValue = CancelClickHandler.dayNames;
                collection = ((DataNode) obj).getChildren();
                // The list is presized from the child collection, so one pass adds every child
                // without regrowing in the common case.
                ArrayList arrayList = new ArrayList(CollectionSizes.sizeOrDefault(collection, 10));
                Iterator it = collection.iterator();
                // Children are read in iterator order, so the result keeps the child order of the
                // node.
                while (it.hasNext()) {
                    arrayList.add(((DataNode) it.next()).getValue());
                }
                return arrayList;
            default:
                DataGroup dataGroup = (DataGroup) obj;
                // A null group and a null item collection both yield e0.e instead of null.
                if (dataGroup == null || (collection = dataGroup.getItems()) == null) {
                    return e0.e;
                }
                return collection;
        }
    }
}
