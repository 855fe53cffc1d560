package org.dortador.project.ui.card

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.card.BusinessCard
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.TeddSnackbarState

/**
 * Action lancée depuis l'écran carte : partage en image (PNG) ou validation de
 * la saisie (assemble la carte en texte dans les réglages).
 */
private class CardActionHandler private constructor(
    private val mode: Int,
    val snackbar: TeddSnackbarState,
    val `$state`: MutableState<BusinessCard?>? = null,
    val `$settings`: AppSettings? = null,
    val `$editing`: MutableState<Boolean>? = null,
    val `$scope`: CoroutineScope? = null,
    val `$share`: (suspend (String, ImageBitmap) -> String?)? = null,
    val `$layer`: GraphicsLayer? = null,
) : () -> Unit {
    /**
     * Mode 0 comes only from the share factory, any other value from the edit factory; each branch
     * reads only the fields its factory sets, so the !! casts hold.
     */
    override operator fun invoke() {
        when (mode) {
            // Capture la carte de visite en PNG et la propose au partage.
            0 -> {
                // Read before launch so the coroutine captures non-null values.
                val share = `$share`!!
                val layer = `$layer`!!
                `$scope`!!.launch { cardScreenShareImage(share, layer, snackbar) }
            }
            // Publie la carte saisie dans les réglages puis quitte l'édition.
            // Une carte vidée de ses champs remet la bio à vide.
            else -> {
                // A null state publishes nothing and the bio keeps its value, but editing still
                // ends below.
                val card = `$state`!!.value
                card?.let { card ->
                    `$settings`!!.applyBio(
                        if (card.isEmpty()) {
                            ""
                        } else {
                            BusinessCard.encode(card)
                        },
                    )
                }
                // Cleared after publishing so the next edit starts from the stored card.
                `$state`.value = null
                `$editing`!!.value = false
                snackbar.show("Carte enregistrée")
            }
        }
    }

    /**
     * Each factory fixes which nullable fields are set for its mode.
     */
    companion object {
        operator fun invoke(
            `$scope`: CoroutineScope,
            `$share`: suspend (String, ImageBitmap) -> String?,
            `$layer`: GraphicsLayer,
            snackbar: TeddSnackbarState,
        ): CardActionHandler = CardActionHandler(
            0,
            snackbar,
            `$scope` = `$scope`,
            `$share` = `$share`,
            `$layer` = `$layer`,
        )

        operator fun invoke(
            snackbar: TeddSnackbarState,
            `$state`: MutableState<BusinessCard?>,
            `$settings`: AppSettings,
            `$editing`: MutableState<Boolean>,
        ): CardActionHandler = CardActionHandler(1, snackbar, `$state`, `$settings`, `$editing`)
    }
}
