package org.dortador.project.ui.projects

// Default per-item lambda of the lazy list: always yields null.
internal object SwimlaneNoKeyEmitter : (Any?) -> Nothing? {
    /**
     * The argument is ignored, so every item gets the same null.
     */
    override fun invoke(arg: Any?): Nothing? = null
}
