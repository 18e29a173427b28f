/*
 * Checks that sorting with CardBrandRenderingOrderComparator yields Visa, MasterCard, American
 * Express and then Unknown.
 */
package com.stripe.android.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Card brands in rendering order. */
@RunWith(RobolectricTestRunner::class)
class CardBrandRenderingOrderComparatorTest {

    @Test
    fun sortsByRenderingOrder() {
        // The input starts with Unknown, so the expected list shows it moved to the end.
        val brands = listOf(CardBrand.Unknown, CardBrand.AmericanExpress, CardBrand.Visa, CardBrand.MasterCard)

        assertEquals(
            listOf(CardBrand.Visa, CardBrand.MasterCard, CardBrand.AmericanExpress, CardBrand.Unknown),
            brands.sortedWith(CardBrandRenderingOrderComparator()),
        )
    }
}
