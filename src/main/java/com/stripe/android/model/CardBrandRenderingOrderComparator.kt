package com.stripe.android.model

/**
 * Compares two [CardBrand] values by their rendering order, so that CardBrands are
 * sorted in ascending order of [CardBrand.renderingOrder].
 */
internal class CardBrandRenderingOrderComparator : Comparator<CardBrand> {
    override fun compare(a: CardBrand, b: CardBrand): Int {
        // Brands with equal renderingOrder compare as zero, so sorting treats them as ties.
        return compareValues(a.renderingOrder, b.renderingOrder)
    }
}
