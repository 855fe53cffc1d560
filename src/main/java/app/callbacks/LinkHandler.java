/*
 * Contract for handling a click on a LinkItem and for reacting to a RecomposeScopeUpdate.
 */
package app.callbacks;

import android.content.Context;

import links.LinkItem;

import recompose.RecomposeScopeUpdate;

public interface LinkHandler
{
	void handleClick(Context context, LinkItem toHandleObject, RecomposeScopeUpdate exception);
	void handleState(RecomposeScopeUpdate text);
}
