/*
 * Maps an integer mode to one action on a shared MindMapModel and runs it when invoked with no
 * arguments, so one class can serve many screen callbacks. The actions either set model fields
 * (creating, notesOpen, searchOpen, revision, search) or call model methods such as close, select,
 * collapse and expand. Several modes have the same effect. The mode is read on every call, and the
 * result is always Unit.
 */
package org.dortador.project.ui.mindmap

/** Screen actions on the mind map model, chosen by mode. */
class MindMapActions(
    @JvmField val model: MindMapModel,
    @JvmField val mode: Int
) : () -> Any? {
    override operator fun invoke(): Any? {
        val model2 = model
        // Any mode outside 0 to 22, including a negative one, falls through to closeNotes.
        when (mode) {
            0 -> {
                model2.creating = false
            }

            1 -> {
                model2.close()
            }

            2 -> {
                model2.select(null)
                model2.notesOpen = false
            }

            3 -> {
                model2.creating = true
            }

            4 -> {
                model2.creating = true
            }

            5 -> {
                // Incrementing gives each fit request a new value, so two requests in a row stay
                // distinguishable to whatever reads the counter.
                model2.fitRequest++
            }

            6 -> {
                model2.revealNext()
            }

            7 -> {
                model2.undoDeletion()
            }

            8 -> {
                model2.close()
            }

            9 -> {
                model2.addChild()
                model2.notesOpen = true
            }

            10 -> {
                model2.notesOpen = true
            }

            11 -> {
                model2.closeNotes()
            }

            12 -> {
                model2.creating = true
            }

            13 -> {
                // Turning revision on collapses the map to the first level and selects the root;
                // if root is null, select receives null. Turning revision off changes nothing
                // else.
                model2.revision = !model.revision
                if (model2.revision) {
                    model2.collapseToLevel1()
                    model2.select(model.root?.id)
                }
            }

            14 -> {
                model2.collapseToLevel1()
            }

            15 -> {
                model2.collapseAll()
            }

            16 -> {
                model2.expandAll()
            }

            17 -> {
                model2.searchOpen = true
            }

            18 -> {
                model2.fitRequest++
            }

            19 -> {
                model2.searchOpen = true
            }

            20 -> {
                model2.collapseAll()
            }

            21 -> {
                model2.expandAll()
            }

            22 -> {
                model2.searchOpen = false
                model2.search = ""
            }

            else -> {
                model2.closeNotes()
            }
        }
        return Unit
    }
}
