/*
 * Fills a lazy list based on server.connected. When connected, it shows a sync button, an account
 * entry and a logout button. Otherwise it shows a hint, three input fields, an optional error line
 * and a login button. The same MutableState holders feed the fields and the login button, so the
 * button gets whatever the fields hold when it acts.
 */
package org.dortador.project.ui.watch

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import org.dortador.project.server.ServerSession
import org.dortador.project.ui.settings.SyncBindings

/** 未绑定:配对提示 + 表单 + 错误信息 + 登录按钮;已绑定:同步按钮 + 账户 + 退出。 */
class SyncStateContent(
    val server: ServerSession,
    val syncBindings: SyncBindings,
    val coroutineScope: CoroutineScope,
    val firstState: MutableState<String>,
    val secondState: MutableState<String>,
    val thirdState: MutableState<String>,
    val errorMessage: MutableState<String?>,
    val pendingState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // The connection flag is read each time the content is built, and it picks exactly one of
        // the two item sets.
        if (server.connected) {
            listScope.item { syncButtonItem(syncBindings, server) }
            listScope.item { accountPageEntry(syncBindings) }
            listScope.item { logoutButton(coroutineScope, server) }
        } else {
            // None of these items has a key, so Compose tells them apart only by position.
            listScope.item { connectHint() }
            listScope.item { emailField(firstState) }
            listScope.item { passwordField(secondState) }
            listScope.item { passwordField(thirdState) }
            // Added only while errorMessage is non-null, and when it appears the login button
            // moves down one position.
            errorMessage.value?.let { listScope.item { errorText(it) } }
            listScope.item {
                loginButton(coroutineScope, server, firstState, secondState, thirdState, errorMessage, pendingState)
            }
        }
    }
}
