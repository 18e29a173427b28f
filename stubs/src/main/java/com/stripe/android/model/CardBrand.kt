// Stand-in for the card brands of the Stripe Android SDK (not served here): only the
// renderingOrder that CardBrandRenderingOrderComparator sorts by.
package com.stripe.android.model

enum class CardBrand(val renderingOrder: Int) {
    Visa(1),
    MasterCard(2),
    AmericanExpress(3),
    Discover(4),
    Unknown(100),
}
