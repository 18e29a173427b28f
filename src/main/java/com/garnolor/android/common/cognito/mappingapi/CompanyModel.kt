/*
 * Carries a company's code, customer key, name and SSO fields; every property has a default, and
 * @Keep stops code shrinking from removing it.
 */
package com.garnolor.android.common.cognito.mappingapi

import androidx.annotation.Keep

@Keep
data class CompanyModel(
    val companyCode: String? = null,
    val customerKey: Long? = null,
    val companyName: String? = null,
    val ssoCode: String? = null,
    val ssoEnabled: Boolean = false,
)
