/*
 * Pairs the title and subtitle text that PlaceAdapter shows per row.
 */
package com.cyrelio.maltaapp.model

data class StucturedFormatting(
    val main_text: String,
    val secondary_text: String
)
