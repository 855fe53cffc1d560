// rowMeasurePolicy is published by the layout library only for inline use.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valriza.db

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp

import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlPreparedStatement

import callbacks.ResultEmitter

import io.github.jan.supabase.realtime.HasRecord
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.util.reflect.TypeInfo

import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TextConcat

import support.ClassHandle
import support.PropertyHandle
import support.TypeHandle

object RuntimeHelpers {

    /**
     * Throws only when flag is 0, and any other flag returns normally. The message is name
     * followed by " must not be null", so the name "id" gives "id must not be null".
     */
    fun throwNamedNpe(flag: Int, name: String) {
        if (flag == 0) {
            val e = NullPointerException(androidx.compose.foundation.text.input.a_2.p(name, " must not be null"))
            kotlin.jvm.internal.p_2.j(e, kotlin.jvm.internal.p_2::class.java.name)
            throw e
        }
    }

    /**
     * Maps 1 to 4 to kind names. Every other value, including 0, returns the four-character string
     * "null" rather than a null reference.
     */
    fun kindName(value: Int): String =
        when (value) {
            1 -> "DECLARATION"
            2 -> "FAKE_OVERRIDE"
            3 -> "DELEGATION"
            4 -> "SYNTHESIZED"
            else -> "null"
        }

    /**
     * Opens and at once closes a replace group under key, which keeps the composer's group
     * structure the same for this call site on every composition. It then returns the colour's
     * packed bits as a Long.
     */
    fun getColor(composer: Composer, key: Int, color: Color): Long {
        composer.startReplaceGroup(key)
        composer.endReplaceGroup()
        return color.value.toLong()
    }

    @Composable
    fun getInkMutedColor(composer: Composer, key: Int, tokens: TeddTokens): Long {
        composer.startReplaceGroup(key)
        val inkMuted: Long = tokens.inkMuted
        composer.endReplaceGroup()
        return inkMuted
    }

    // Bit 0 of [defaults] selects fillMaxHeight's default fraction instead of [height].
    fun sizedModifier(space: Float, width: Modifier.Companion, height: Float, defaults: Int): Modifier =
        if ((defaults and 1) != 0) width.width(space.dp).fillMaxHeight()
        else width.width(space.dp).fillMaxHeight(height)

    /**
     * color holds packed colour bits, such as those returned by getColor. Converting them back
     * with toULong rebuilds the same Color, and the corners are rounded with the tokens' rSm
     * radius.
     */
    fun backgroundRounded(tokens: TeddTokens, modifier: Modifier, color: Long): Modifier =
        modifier.background(Color(color.toULong()), RoundedCornerShape(tokens.rSm))

    /**
     * The gap between children is the tokens' s2 value. spacedRowPolicyWide below is identical
     * except that it uses s3.
     */
    @Composable
    fun spacedRowPolicy(tokens: TeddSpace, arrangement: Arrangement, vertical: Alignment.Vertical): MeasurePolicy =
        rowMeasurePolicy(arrangement.spacedBy(tokens.s2), vertical)

    @Composable
    fun spacedRowPolicyWide(tokens: TeddSpace, arrangement: Arrangement, vertical: Alignment.Vertical): MeasurePolicy =
        rowMeasurePolicy(arrangement.spacedBy(tokens.s3), vertical)

    /**
     * The URL is set before block runs, so block sees it and can change it. The builder is
     * returned only after block has finished.
     */
    fun createUrlRequest(path: String, block: ResultEmitter): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.url(path)
        block.invoke(builder)
        return builder
    }

    fun buildRequest(block: ResultEmitter): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        block.invoke(builder)
        return builder
    }

    fun bindLongParam(statement: SqlPreparedStatement, id: String, reason: Long, index: Int) {
        statement.bindLong(index, reason)
    }

    /**
     * If type is null, the non-null assertion throws NullPointerException before the cursor is
     * read. A SQL NULL in the column also throws.
     */
    fun getNonNullLong(cursor: SqlCursor, type: String?, columnIndex: Int): Long {
        type!!
        return cursor.getLong(columnIndex)!!
    }

    fun getNonNullLongOr(type: Long?, cursor: SqlCursor, columnIndex: Int): Long {
        type!!
        return cursor.getLong(columnIndex)!!
    }

    /**
     * A SQL NULL in the column throws NullPointerException.
     */
    fun getNonNullString(cursor: SqlCursor, type: String?, columnIndex: Int): String =
        cursor.getString(columnIndex)!!

    /**
     * Works like getNonNullLongOr but reads a string: a null type or a NULL column throws.
     */
    fun getNonNullStringOr(type: String?, cursor: SqlCursor, columnIndex: Int): String {
        type!!
        return cursor.getString(columnIndex)!!
    }

    /**
     * The returned string holds whatever sb already contained, followed by the appended result.
     */
    fun appendClassName(reflection: kotlin.jvm.internal.i0_2, type: Class<*>, sb: StringBuilder): String {
        sb.append(reflection.b(type))
        return sb.toString()
    }

    /**
     * For example, "id=", "7" and ";" give a builder holding "id=7;", left open for further
     * appends.
     */
    fun newStringBuilder(s1: String, value: String, s2: String): StringBuilder =
        StringBuilder(s1).append(value).append(s2)

    fun propertyReference(
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        reflection: kotlin.jvm.internal.i0_2
    ): PropertyHandle =
        reflection.f(kotlin.jvm.internal.v(owner, name, signature, flags))

    fun appendInt(prefix: String, value: Int): String =
        StringBuilder(prefix).append(value).toString()

    fun appendValues(sb: StringBuilder, s1: String, value: Long, s2: String) {
        sb.append(s1)
        sb.append(value)
        sb.append(s2)
    }

    /**
     * Only the order differs from appendValues, because the long goes last. For example, "a", "b"
     * and 3 append "ab3".
     */
    fun appendValuesReversed(sb: StringBuilder, s1: String, s2: String, value: Long) {
        sb.append(s1)
        sb.append(s2)
        sb.append(value)
    }

    /**
     * StringBuilder writes a null Long as "null". So keep = null, mid = "->", newStatus = 2 and
     * suffix = ")" append "null->2)" after whatever sb already held.
     */
    fun buildLongString(sb: StringBuilder, keep: Long?, mid: String, newStatus: Long?, suffix: String): String {
        sb.append(keep)
        sb.append(mid)
        sb.append(newStatus)
        sb.append(suffix)
        return sb.toString()
    }

    @Composable
    fun addSpacer(heightDp: Float, modifier: Modifier.Companion) {
        Spacer(modifier.height(heightDp.dp))
    }

    /**
     * For example, 3 and "px" give "3px".
     */
    fun concatIntString(value: Int, suffix: String): String = value.toString() + suffix

    /**
     * Records the declared body type on the request, built from the class and type handles.
     */
    fun setBodyTypeInfo(type: ClassHandle, kotlinType: TypeHandle, builder: HttpRequestBuilder) {
        builder.bodyType = TypeInfo(type, kotlinType)
    }

    /**
     * Uses the same flag rule as throwNamedNpe, but the exception carries no message.
     */
    fun throwNpe(flag: Int) {
        if (flag == 0) {
            val e = NullPointerException()
            kotlin.jvm.internal.p_2.j(e, kotlin.jvm.internal.p_2::class.java.name)
            throw e
        }
    }

    /**
     * Throws only for flag 0. The first loop advances to this object's own stack frames and the
     * second skips past them, so the frame that gets reported is the caller's method. The message
     * joins the given pieces in order, then appends parameterName.
     */
    fun throwParameterNpe(flag: Int, parameterName: String) {
        if (flag == 0) {
            val stackTrace = Thread.currentThread().stackTrace
            val name = RuntimeHelpers::class.java.name
            // Skip to the first frame after the null-check helper's own frames.
            var index = 0
            while (stackTrace[index].className != name) {
                index++
            }
            while (stackTrace[index].className == name) {
                index++
            }
            val element = stackTrace[index]
            val message = TextConcat.builderOf(
                "Parameter specified as non-null is null: method ",
                element.className, ".", element.methodName, ", parameter "
            ).append(parameterName).toString()
            val e = NullPointerException(message)
            kotlin.jvm.internal.p_2.j(e, kotlin.jvm.internal.p_2::class.java.name)
            throw e
        }
    }

    /**
     * Reads the record's serializer and string form, calls p_2.k, and then throws
     * NullPointerException, so it never returns normally.
     */
    fun throwUndefinedReified(record: HasRecord) {
        record.serializer
        record.record.toString()
        kotlin.jvm.internal.p_2.k()
        throw NullPointerException()
    }
}
