/*
 * Acts as a Ktor request-builder callback that writes one of two JSON bodies into the request,
 * picked by mode. The five constructor strings are positional, so what each one means depends on
 * the mode. Each branch passes its finished object to ServerApi.setJsonBody.
 */
package org.dortador.project.server

import io.ktor.client.request.HttpRequestBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Fills the JSON body of a [ServerApi] request. Mode 0 sends account credentials together with
 * the device details; any other mode sends a source description with an optional translation link.
 */
class ServerFormFiller(
    api: ServerApi,
    private val firstValue: String,
    private val secondValue: String,
    private val thirdValue: String,
    private val fourthValue: String?,
    private val fifthValue: String?,
    private val mode: Int,
) : (HttpRequestBuilder) -> Unit {
    override fun invoke(builder: HttpRequestBuilder) {
        // Only 0 selects the credentials body; every other value, negatives included, takes the
        // source branch.
        when (mode) {
            0 -> {
                val body = buildJsonObject {
                    put("email", firstValue)
                    put("password", secondValue)
                    put("device_id", thirdValue)
                    // A null fourthValue or fifthValue is still written here, as a JSON null,
                    // rather than left out.
                    put("device_name", fourthValue)
                    put("platform", fifthValue)
                }
                ServerApi.setJsonBody(builder, body)
            }
            else -> {
                val body = buildJsonObject {
                    put("source_kind", firstValue)
                    put("source_id", secondValue)
                    put("slug", thirdValue)
                    put("lang", fourthValue)
                    val translationOf = fifthValue
                    // Unlike lang, translation_of is left out entirely when fifthValue is null, so
                    // the body then has four keys.
                    if (translationOf != null) {
                        put("translation_of", translationOf)
                    }
                }
                ServerApi.setJsonBody(builder, body)
            }
        }
    }
}
