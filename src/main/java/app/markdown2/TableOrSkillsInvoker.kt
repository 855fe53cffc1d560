/*
 * Adapts two markdown table functions and a skill-save action to one six-argument function type,
 * so callers can hold any of them the same way. [mode] picks the branch, and each branch casts
 * [owner] and the arguments to the types it needs. A mismatch throws ClassCastException. The table
 * branches return whatever the called function returns, while the save branch returns Unit.
 */
package app.markdown2

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.mikepenz.markdown.compose.elements.MarkdownTableKt
import j3.b_2
import n9.a_2
import org.dortador.project.ui.skills.SkillsModel
import org.dortador.project.ui.skills.languageKeywords

/** Calls the markdown table composables (modes 0 and 1) or saves the edited skill (mode 2). */

private class TableOrSkillsInvoker(
    private val owner: Any?,
    private val mode: Int,
) : (Any?, Any?, Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? {
        return when (mode) {
            0 -> {
                // p5 and p6 pass the caller's Composer and Int straight through to the table
                // function.
                MarkdownTableKt.b(
                    owner as b_2,
                    p1 as String,
                    p2 as a_2,
                    p3 as Dp,
                    p4 as TextStyle,
                    p5 as Composer,
                    p6 as Int,
                )
            }
            1 -> {
                // Uses the same argument order as mode 0; only the called table function differs.
                MarkdownTableKt.d(
                    owner as b_2,
                    p1 as String,
                    p2 as a_2,
                    p3 as Dp,
                    p4 as TextStyle,
                    p5 as Composer,
                    p6 as Int,
                )
            }
            else -> {
                // Every mode other than 0 and 1 reaches this branch.
                val skillsModel = owner as SkillsModel
                val name = p1 as String
                val intention = p2 as String
                val color = p3 as String
                val icon = p4 as String
                val badge = p5 as Long
                val taglineEn = p6 as String?
                val languageKeyword = languageKeywords
                // The saved record combines whatever skillsModel.editing holds when this runs with
                // the six values passed in. Only p6 may be null.
                skillsModel.save(
                    skillsModel.editing,
                    name,
                    intention,
                    color,
                    icon,
                    badge,
                    taglineEn,
                )
                Unit
            }
        }
    }
}
