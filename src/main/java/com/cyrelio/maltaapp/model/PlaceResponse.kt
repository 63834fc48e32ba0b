package com.cyrelio.maltaapp.model

/**
 * Body of the places autocomplete answer; only the predictions are read.
 */
data class PlaceResponse(val predictions: List<Prediction>)
