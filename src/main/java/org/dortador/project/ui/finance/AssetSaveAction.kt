/*
 * Adapts a seven-argument editor callback to FinanceModel.saveAsset by adding the model's
 * editingAsset as the first argument.
 */
package org.dortador.project.ui.finance

class AssetSaveAction(
    private val model: FinanceModel,
) : (
        String,
        String,
        String,
        Long?,
        Long?,
        String?,
        String?,
    ) -> Unit {
    /**
     * editingAsset is read on each call, not at construction, so saves always target the asset
     * being edited at that moment.
     */
    override fun invoke(
        name: String,
        kind: String,
        currency: String,
        shares: Long?,
        units: Long?,
        tag: String?,
        eventDate: String?,
    ) = model.saveAsset(
        model.editingAsset,
        name,
        kind,
        currency,
        shares,
        units,
        tag,
        eventDate,
    )
}
