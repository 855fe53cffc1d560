/*
 * Packs the captured values of three different closures into one Function1, and invoke branches on
 * mode, which is fixed by the constructor that ran: mode 0 writes the JSON body of an HTTP
 * request, mode 1 adds grouped sections and an optional see-all item to a LazyListScope, and mode
 * 2 adds one keyed item per list entry. Each constructor stores its arguments in the shared
 * untyped fields, and invoke casts them back, so what a field holds depends on mode. The casts in
 * each branch must match the constructor that set that mode, or invoke throws ClassCastException.
 */
package org.dortador.project.server

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import com.valriza.db.ProjectStatus
import io.ktor.client.request.HttpRequestBuilder
import java.io.Serializable
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.finance.FinanceSwitchAction
import org.dortador.project.ui.finance.LazyItemContentLambda
import org.dortador.project.ui.portfolio.PortfolioMapper
import w4.h0

// Lambda bodies for a JSON request and two lazy list contents, selected by [mode].
class ProjectLambda : Function1<Any?, Any?> {
    /**
     * Set only by the constructors to 0, 1 or 2; mode 2 reaches the else branch.
     */
    val mode: Int
    val first: Serializable?
    val second: Any?
    val list: List<*>
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val seventh: Any?
    val enabled: Boolean

    /**
     * Sets up mode 2: the size of first gives the item count, and the other values are passed
     * unchanged to each MediaUi item.
     */
    constructor(
        first: ArrayList<*>,
        second: Map<*, *>,
        list: List<*>,
        third: Function1<*, *>,
        fourth: p7.a0_2,
        fifth: TeddRepositories,
        sixth: ProjectStatus,
        seventh: ProjectStatus,
        enabled: Boolean,
    ) {
        mode = 2
        this.first = first
        this.second = second
        this.list = list
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.enabled = enabled
    }

    /**
     * Sets up mode 1; the field order differs from the parameter order, and branch 1 reads first
     * as the toggle string and second as the see-all string.
     */
    constructor(
        third: LinkedHashMap<*, *>,
        enabled: Boolean,
        fourth: p4.a_2?,
        first: String,
        list: List<*>,
        fifth: List<*>,
        second: String,
        sixth: Function1<*, *>,
        seventh: List<*>,
    ) {
        mode = 1
        this.third = third
        this.enabled = enabled
        this.fourth = fourth
        this.first = first
        this.list = list
        this.fifth = fifth
        this.second = second
        this.sixth = sixth
        this.seventh = seventh
    }

    /**
     * Sets up mode 0; api is not stored, so only the request values and the published flag reach
     * invoke.
     */
    constructor(
        api: ServerApi,
        first: String?,
        second: String,
        third: String,
        fourth: String,
        fifth: String,
        sixth: String?,
        seventh: String?,
        enabled: Boolean,
        list: List<*>,
    ) {
        mode = 0
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.enabled = enabled
        this.list = list
    }

    /**
     * In mode 0, p1 must be an HttpRequestBuilder, and in the other modes a LazyListScope; every
     * branch returns Unit.
     */
    override fun invoke(p1: Any?): Any? = when (mode) {

        // ── JSON request body with optional fields and stats ─────────────────
        0 -> {
            val id = first as String?
            val slug = second as String
            val lang = third as String
            val title = fourth as String
            val body = fifth as String
            val role = sixth as String?
            val translationOf = seventh as String?
            val builder = p1 as HttpRequestBuilder
            val json = p8.a0_2()
            // id, role and translation_of are written only when they are non-null, so a missing
            // value leaves its key out instead of sending null.
            if (id != null) {
                h0.K("id", id, json)
            }
            h0.K("slug", slug, json)
            h0.K("lang", lang, json)
            h0.K("title", title, json)
            h0.K("body", body, json)
            if (role != null) {
                h0.K("role", role, json)
            }
            if (translationOf != null) {
                h0.K("translation_of", translationOf, json)
            }
            // Unlike the optional keys, published is always written, taken from enabled.
            json.b("published", p8.o_2.a(enabled))
            val stats = list as List<Pair<String, String>>
            // An empty stats list leaves out the key entirely; otherwise each pair becomes one
            // object, so the pair ("12", "Tasks") gives value "12" and label "Tasks".
            if (stats.isNotEmpty()) {
                json.b("stats", p8.f_2(stats.map { (v, l) ->
                    val stat = p8.a0_2()
                    h0.K("value", v, stat)
                    h0.K("label", l, stat)
                    stat.a()
                }))
            }
            ServerApi.setJsonBody(builder, json.a())
            Unit
        }

        // ── Grouped sections, then an optional see-all item ──────────────────
        1 -> {
            val units = third as LinkedHashMap<String, List<*>>
            val mediaUi = fourth as p4.a_2?
            val toggle = first as String
            val totalCount = fifth as List<*>
            val onSeeAll = second as String
            val onOpen = sixth as Function1<*, *>
            val onSeeAllClick = seventh as List<*>
            (p1 as LazyListScope).apply {
                // LinkedHashMap keeps insertion order, so the sections appear in that order, and
                // distinct map keys give distinct "g-" item keys, which LazyList requires.
                units.forEach { (subtype, subItems) ->
                    val content = LazyItemContentLambda(subtype, subItems, toggle, list, totalCount, onSeeAll, onOpen, 1)
                    item(key = "g-$subtype") { content.invoke(this, currentComposer, 0) }
                }
                // The see-all item needs both enabled and a non-null mediaUi; its fixed key cannot
                // clash with the "g-" keys.
                if (enabled && mediaUi != null) {
                    val content = FinanceSwitchAction(2, onSeeAllClick, mediaUi)
                    item(key = "see-all") { content.invoke(this, currentComposer, 0) }
                }
            }
            Unit
        }

        // ── One lazy item per list entry, keyed by the portfolio mapper ──────
        else -> {
            val filterKey = first as ArrayList<*>
            val dirty = second as Map<*, *>
            val moveItem = third as Function1<*, *>
            val scope = fourth as p7.a0_2
            val gallery = fifth as TeddRepositories
            val fallbackImg = sixth as ProjectStatus
            val coverImg = seventh as ProjectStatus
            // keyOf turns each entry into its item key, so the key stays with an entry's content
            // rather than with its index.
            val keyOf = PortfolioMapper(5)
            (p1 as LazyListScope).items(
                count = filterKey.size,
                key = { keyOf(filterKey[it]) },
                contentType = { null }
            ) { org.dortador.project.ui.settings.MediaUi(it, filterKey, dirty, list, moveItem, scope, gallery, fallbackImg, coverImg, enabled) }
            Unit
        }
    }
}
