package org.dortador.project.server

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.concurrent.CancellationException

/**
 * Appels HTTP vers le serveur central (contrat `/v1`).
 *
 * Le jeton voyage par appel : null, aucun en-tête Authorization n'est posé.
 *
 * La baseUrl pointe la racine du serveur ; les chemins `/v1/...` sont ajoutés ici.
 */
class ServerApi(
    private val httpClient: HttpClient,
    baseUrl: String,
) {
    private val baseUrl = baseUrl.trim().trimEnd('/')
    /**
     * Fields the server adds beyond the serializable classes are ignored instead of failing the
     * decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** Pousse un lot de changements ; renvoie la réponse brute. */
    suspend fun push(token: String?, batch: JsonArray): JsonObject =
        json.parseToJsonElement(sendRequest(
            HttpMethod.Post, "/v1/sync/push", token) {
            setJsonBody(buildJsonObject { put("changes", batch) })
        }).jsonObject

    /** Ouvre une session ; aucun jeton n'accompagne cet appel. */
    suspend fun login(
        email: String,
        password: String,
        deviceId: String,
        deviceName: String,
        platform: String,
    ): ServerTokens =
        callJson(HttpMethod.Post, "/v1/auth/login", ServerTokens.serializer()) {
            // No token is passed, so the request goes out without an Authorization header.
            setJsonBody(buildJsonObject {
                put("email", email)
                put("password", password)
                put("device_id", deviceId)
                put("device_name", deviceName)
                put("platform", platform)
            })
        }

    /** Échange le refresh token contre une nouvelle paire de jetons. */
    suspend fun refresh(refreshToken: String?): ServerTokens =
        callJson(HttpMethod.Post, "/v1/auth/refresh", ServerTokens.serializer()) {
            // No token is passed, so no Authorization header is sent. A null refresh token is sent
            // as a JSON null value.
            setJsonBody(buildJsonObject { put("refreshToken", refreshToken) })
        }

    /** Clôt la session de l'appelant. */
    suspend fun logout(token: String?) {
        sendUnit(HttpMethod.Post, "/v1/auth/logout", token) {}
    }

    /** Tire les changements postérieurs à [after] (au plus [limit]) ; renvoie la réponse brute. */
    suspend fun pull(token: String?, after: Long, limit: Int): JsonObject =
        json.parseToJsonElement(sendRequest(
            HttpMethod.Get, "/v1/sync/pull?after=$after&limit=$limit", token) {}).jsonObject

    /** Identité et rôle de l'appelant authentifié. */
    suspend fun me(token: String?): ServerMe =
        callJson(HttpMethod.Get, "/v1/me", ServerMe.serializer(), token)

    // --- Comptes autorisés (admin) ---------------------------------------------------------

    /** Liste des comptes autorisés d'un groupe. */
    suspend fun accounts(token: String?): List<ServerAccount> =
        callJson(HttpMethod.Get, "/v1/admin/users", ListSerializer(ServerAccount.serializer()),
            token)

    suspend fun createAccount(token: String?, email: String, password: String) {
        sendUnit(HttpMethod.Post, "/v1/admin/users", token) {
            setJsonBody(buildJsonObject {
                put("email", email)
                put("password", password)
            })
        }
    }

    suspend fun revokeDevices(token: String?, userId: String) {
        sendUnit(HttpMethod.Post, "/v1/admin/users/$userId/revoke", token) {}
    }

    suspend fun deleteAccount(token: String?, userId: String) {
        sendUnit(HttpMethod.Delete, "/v1/admin/users/$userId", token) {}
    }

    /** Fixe le quota de stockage d'un compte (octets). */
    suspend fun setQuota(token: String?, userId: String, bytes: Long) {
        sendUnit(HttpMethod.Put, "/v1/admin/users/$userId/quota", token) {
            setJsonBody(buildJsonObject { put("bytes", bytes) })
        }
    }

    /** Statistiques et quotas du groupe (tableau de bord admin). */
    suspend fun stats(token: String?): ServerStats =
        callJson(HttpMethod.Get, "/v1/admin/stats", ServerStats.serializer(), token)

    // --- Publication -----------------------------------------------------------------------

    /** Publications visibles du groupe. */
    suspend fun publications(token: String?): List<ServerPublication> =
        callJson(HttpMethod.Get, "/v1/publications",
            ListSerializer(ServerPublication.serializer()), token)

    /** Publie un contenu dans le groupe ; les champs sont transmis tels quels. */
    suspend fun publishContent(
        token: String?,
        markdown: String,
        translationOf: String?,
        lang: String,
        slug: String,
        title: String,
    ) {
        sendUnit(HttpMethod.Post, "/v1/publications", token) {
            setJsonBody(buildJsonObject {
                put("markdown", markdown)
                // A missing translation link leaves the key out entirely.
                if (translationOf != null) put("translation_of", translationOf)
                put("lang", lang)
                put("slug", slug)
                put("title", title)
            })
        }
    }

    /** Remet en ligne la publication de [slug]. */
    suspend fun republish(token: String?, slug: String) {
        sendUnit(HttpMethod.Post, "/v1/publications", token) {
            setJsonBody(buildJsonObject { put("slug", slug) })
        }
    }

    /** Détail d'une publication. */
    suspend fun publication(token: String?, id: String): ServerPublication =
        callJson(HttpMethod.Get, "/v1/publications/$id", ServerPublication.serializer(), token)

    suspend fun unpublishContent(token: String?, id: String) {
        sendUnit(HttpMethod.Delete, "/v1/publications/$id", token) {}
    }

    // --- Site public -----------------------------------------------------------------------

    suspend fun site(token: String?): ServerSite =
        callJson(HttpMethod.Get, "/v1/site", ServerSite.serializer(), token)

    /** Enregistre les réglages du site ; renvoie le site mis à jour. */
    suspend fun setDownloads(token: String?, settings: Map<String, String>): ServerSite =
        callJson(HttpMethod.Put, "/v1/site", ServerSite.serializer(), token) {
            // Every setting is sent as a JSON string, whatever its content.
            setJsonBody(JsonObject(settings.mapValues { JsonPrimitive(it.value) }))
        }

    suspend fun uploadPhoto(token: String?, index: Int, bytes: ByteArray, mime: String) {
        sendUnit(HttpMethod.Put, "/v1/site/photos/$index", token) {
            contentType(ContentType.parse(mime))
            // The raw bytes are sent as the body, with the caller's MIME type as Content-Type.
            setBody(bytes)
        }
    }

    suspend fun deletePhoto(token: String?, index: Int) {
        sendUnit(HttpMethod.Delete, "/v1/site/photos/$index", token) {}
    }

    /** Page du site publiée sous [slug] dans la langue [lang]. */
    suspend fun page(token: String?, slug: String, lang: String): ServerPublication =
        callJson(HttpMethod.Get, "/v1/pages/$slug?lang=$lang", ServerPublication.serializer(), token)

    /** Crée ou met à jour une page du site. */
    suspend fun savePage(
        token: String?,
        id: String?,
        slug: String,
        lang: String,
        title: String,
        body: String,
        role: String?,
        translationOf: String?,
        published: Boolean,
        stats: List<Pair<String, String>> = emptyList(),
    ) {
        sendUnit(HttpMethod.Post, "/v1/pages", token) {
            setJsonBody(buildJsonObject {
                // Null optional fields leave their key out rather than sending a null value.
                if (id != null) put("id", id)
                put("slug", slug)
                put("lang", lang)
                put("title", title)
                put("body", body)
                if (role != null) put("role", role)
                if (translationOf != null) put("translation_of", translationOf)
                put("published", published)
                // An empty list omits "stats"; each pair becomes {"value", "label"}.
                if (stats.isNotEmpty()) put("stats", JsonArray(stats.map { (v, l) ->
                    buildJsonObject { put("value", v); put("label", l) }
                }))
            })
        }
    }

    // --- Transport -------------------------------------------------------------------------

    /** Corps encodé en texte, Content-Type JSON posé à la main. */
    private fun HttpRequestBuilder.setJsonBody(body: JsonObject) {
        // The object is sent as its JSON text, with the content type set explicitly.
        contentType(ContentType.Application.Json)
        setBody(body.toString())
    }

    /** Envoie la requête et décode la réponse ; un corps illisible devient une [ServerException]. */
    private suspend fun <T> callJson(
        method: HttpMethod,
        path: String,
        serializer: KSerializer<T>,
        token: String? = null,
        block: HttpRequestBuilder.() -> Unit = {},
    ): T {
        val text = sendRequest(method, path, token, block)
        return try {
            json.decodeFromString(serializer, text)
        } catch (e: Exception) {
            // Only 2xx responses reach this point, so any of them that fails to decode is reported
            // as status 200 with the "bad_response" code. The decoding exception is not kept as
            // the cause.
            throw ServerException(200, "bad_response", "R\u00e9ponse du serveur illisible.")
        }
    }

    private suspend fun sendUnit(
        method: HttpMethod,
        path: String,
        token: String?,
        block: HttpRequestBuilder.() -> Unit,
    ) {
        // The response body is read but discarded, so an empty 2xx body (such as 204) is accepted
        // here.
        sendRequest(method, path, token, block)
    }

    /**
     * Envoie la requête et renvoie le corps texte d'une réponse 2xx. Serveur injoignable :
     * statut 0 ; sinon le code et le message viennent de l'objet `error` de la réponse.
     */
    private suspend fun sendRequest(
        method: HttpMethod,
        path: String,
        token: String?,
        block: HttpRequestBuilder.() -> Unit,
    ): String {
        val response = try {
            httpClient.request {
                url(baseUrl + path)
                this.method = method
                // With a null token the header is left out entirely rather than sent empty.
                if (token != null) {
                    header(HttpHeaders.Authorization, "Bearer $token")
                }
                // The caller's block runs after the URL, method and Authorization header are set,
                // so it can override them.
                block()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown as is, so a cancelled coroutine is not reported as an
            // unreachable server.
            throw e
        } catch (e: Exception) {
            // Some exceptions have no message, so the class name is used instead. The reason is
            // cut to 120 characters to keep the user-facing text short.
            val reason = e.message ?: e::class.simpleName ?: ""
            throw ServerException(
                0,
                "unreachable",
                "Serveur injoignable. V\u00e9rifie l'adresse et ta connexion. (${reason.take(120)})",
                e,
            )
        }
        // The body is read before the status check because error responses carry their code and
        // message in it.
        val text = response.bodyAsText()
        val status = response.status.value
        if (status in 200..299) {
            // Any 2xx body is returned, even an empty one. Callers that decode it must expect
            // content.
            return text
        }
        // A non-JSON error body, or one without an "error" object, yields null here. The code then
        // falls back to "http_<status>", e.g. "http_502".
        val error = runCatching {
            json.parseToJsonElement(text).jsonObject["error"]?.jsonObject
        }.getOrNull()
        val code = error?.get("code")?.jsonPrimitive?.contentOrNull
            ?: "http_${response.status.value}"
        val message = error?.get("message")?.jsonPrimitive?.contentOrNull
            ?: "Le serveur a r\u00e9pondu ${response.status.value}."
        throw ServerException(status, code, message)
    }
}
