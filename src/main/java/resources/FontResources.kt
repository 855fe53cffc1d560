/*
 * Declares the three bundled fonts as Compose resources. font builds each one from a file name:
 * the id is "font:" plus the name, with one unqualified item whose path is the generated font
 * folder plus the name and ".ttf".
 */
package resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/** The bundled font files, read from the app's assets under composeResources. */
@OptIn(InternalResourceApi::class, ExperimentalResourceApi::class)
object FontResources {
    private fun font(name: String) = FontResource(
        "font:$name",
        setOf(ResourceItem(emptySet(), "composeResources/tedd_app.shared.generated.resources/font/$name.ttf", -1, -1)),
    )

    val display: FontResource = font("bricolage_grotesque")
    val body: FontResource = font("geist")
    val mono: FontResource = font("geist_mono")
}
