package org.dortador.project.server

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.ktor.client.HttpClient
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Session serveur exposée à l'UI sous forme d'états Compose.
 *
 * Le jeton d'accès reste **en mémoire** ; l'URL, l'email, le rôle, l'identifiant utilisateur et le
 * refresh token sont persistés. Le rafraîchissement de l'accès est sérialisé par un mutex.
 */
class ServerSession(
    private val http: HttpClient,
    private val store: ServerStore,
    private val deviceName: String,
    private val platform: String,
    /** URL serveur par défaut ; renseignée, elle fixe le serveur (voir [urlFixed]). */
    private val defaultUrl: String = "",
    /** Horloge en millisecondes, injectable (l'expiration de l'accès s'y compare). */
    private val now: () -> Long,
) {
    private var bearerToken: String? = null
    private var accessExpiresAtMillis: Long = 0L
    private var refreshToken: String? = null

    private val refreshMutex = Mutex()

    var url by mutableStateOf(defaultUrl)
        private set
    var email by mutableStateOf("")
        private set
    var role by mutableStateOf("user")
        private set
    var userId by mutableStateOf("")
        private set
    var connected by mutableStateOf(false)
        private set

    /** Vrai une fois la sauvegarde locale relue. */
    var restored by mutableStateOf(false)
        private set

    /** Vrai si une URL serveur par défaut est imposée (defaultUrl). */
    val urlFixed: Boolean get() = defaultUrl.isNotBlank()

    fun isSupra(): Boolean = connected && role == "supra_user"

    /**
     * Generated once, then reused for every later sign-in.
     */
    @OptIn(ExperimentalUuidApi::class)
    private suspend fun deviceId(): String =
        store.get(KEY_DEVICE) ?: Uuid.generateV7().toString().also { store.set(KEY_DEVICE, it) }

    /** Connexion : pose la session. Les erreurs remontent à l'appelant. */
    suspend fun signIn(rawUrl: String, rawEmail: String, password: String) {
        val u = normalizeUrl(rawUrl)
        val e = rawEmail.trim().lowercase()
        val loginTokens = ServerApi(http, u).login(e, password, deviceId(), deviceName, platform)
        // Url and email are stored only after login succeeds, so a failed sign-in leaves the
        // previous values.
        url = u; email = e
        store.set(KEY_URL, u); store.set(KEY_EMAIL, e)
        adopt(loginTokens)
        connected = true
    }

    /** Déconnexion : révoque le jeton (meilleure-effort) puis oublie la session. */
    suspend fun signOut() {
        val tok = bearerToken
        // Logout is only attempted with an unexpired access token, never after a refresh; its
        // failure is ignored and forget() always runs.
        if (connected && tok != null && now() < accessExpiresAtMillis) {
            runCatching { ServerApi(http, url).logout(tok) }
        }
        forget()
    }

    /** Jeton d'accès courant, rafraîchi si besoin. */
    suspend fun accessToken(): String = freshAccess(false)

    /** Jeton d'accès frais : réutilise si encore valide, sinon rafraîchit (rotation). */
    private suspend fun freshAccess(force: Boolean): String = refreshMutex.withLock {
        val current = bearerToken
        // Reuses the token only while more than 30 s remain: with expires_in = 900, a token is
        // reused for 870 s after adopt. force skips reuse entirely.
        if (!force && current != null && now() < accessExpiresAtMillis - AccessSkewMillis) {
            return@withLock current
        }
        val rt = refreshToken
            ?: throw ServerException(401, "not_connected", "Connecte-toi d'abord au serveur.")
        val tokens = try {
            ServerApi(http, url).refresh(rt)
        } catch (ex: ServerException) {
            // Only a 401 clears the session; network or other server errors keep the refresh token
            // so a later call can try again.
            if (ex.status == 401) forget()
            throw ex
        }
        adopt(tokens)
        tokens.access_token
    }

    /**
     * Exécute un appel API authentifié : jeton frais, et si le serveur le rejette (401 invalid_token),
     * on force un rafraîchissement et on rejoue une fois.
     */
    suspend fun <T> authed(call: suspend (ServerApi, String) -> T): T {
        if (!connected) throw ServerException(401, "not_connected", "Connecte-toi d'abord au serveur.")
        val api = ServerApi(http, url)
        return try {
            call(api, freshAccess(false))
        } catch (ex: ServerException) {
            if (ex.status == 401 && ex.code == "invalid_token") {
                // Replays exactly once; a second failure, including another 401, reaches the
                // caller.
                call(api, freshAccess(true))
            } else throw ex
        }
    }

    /** Relit le rôle auprès du serveur et le persiste. */
    suspend fun refreshRole() {
        val me = authed { api, token -> api.me(token) }
        setRole(me.role)
    }

    /** Relit la session persistée (refresh token + rôle). Le jeton, lui, arrive au premier refresh. */
    suspend fun restore() {
        url = store.get(KEY_URL).orEmpty().ifBlank { defaultUrl }
        email = store.get(KEY_EMAIL).orEmpty()
        role = store.get(KEY_ROLE) ?: "user"
        userId = store.get(KEY_USER).orEmpty()
        refreshToken = store.get(KEY_REFRESH)
        // A restored session counts as connected with no access token; the first accessToken()
        // call refreshes because bearerToken is null.
        connected = url.isNotBlank() && refreshToken != null
        restored = true
    }

    private suspend fun setRole(newRole: String) {
        role = newRole; store.set(KEY_ROLE, newRole)
    }

    /** Hydrate les jetons en mémoire et persiste le refresh token, l'utilisateur et le rôle (jamais l'accès). */
    private suspend fun adopt(tokens: ServerTokens) {
        bearerToken = tokens.access_token
        // expires_in is in seconds: 3600 gives now() + 3,600,000 ms.
        accessExpiresAtMillis = now() + tokens.expires_in * 1000L
        refreshToken = tokens.refresh_token
        store.set(KEY_REFRESH, tokens.refresh_token)
        userId = tokens.user_id; store.set(KEY_USER, tokens.user_id)
        setRole(tokens.role)
    }

    /** Oublie la session locale, sans appel réseau. */
    private suspend fun forget() {
        bearerToken = null
        accessExpiresAtMillis = 0L
        refreshToken = null
        connected = false
        role = "user"
        // Url, email, user id and device id stay stored.
        store.delete(KEY_REFRESH)
        store.delete(KEY_ROLE)
    }

    companion object {
        /** Marge avant expiration à partir de laquelle on rafraîchit l'accès. */
        private const val AccessSkewMillis = 30_000L

        const val KEY_URL = "server.url"
        const val KEY_EMAIL = "server.email"
        const val KEY_REFRESH = "server.refresh_token"
        const val KEY_ROLE = "server.role"
        const val KEY_USER = "server.user_id"
        const val KEY_DEVICE = "server.device_id"

        const val PRODUCTION_URL = "https://api.project-server.example"

        /** Nettoie l'URL serveur : trim, `/` final coupé, schéma https par défaut. */
        fun normalizeUrl(raw: String): String {
            val trimmed = raw.trim().trimEnd('/')
            return if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) trimmed
            else "https://$trimmed"
        }
    }
}
