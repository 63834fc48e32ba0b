/*
 * One list entry: an id, display text, optional coordinates and saved/current-location flags.
 */
package com.cyrelio.maltaapp.model

data class Prediction(
    val place_id: String?,
    val structured_formatting: StucturedFormatting,
    var lat: Double?,
    var lng: Double?,
    var isSaved: Boolean = false,
    var isCurrentLocation: Boolean = false
)
