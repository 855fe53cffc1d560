package org.dortador.project.parcours

/** Sélecteur de fichier utilisé par l'import de parcours. */
object ParcoursFilePicker {
    /** Null tant qu'aucun sélecteur n'est installé. */
    var pick: ((onPicked: (String?) -> Unit) -> Unit)? = null
}
