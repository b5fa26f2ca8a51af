/*
 * Holds the four taxonomic ranks read from a species' nested taxonomy object.
 */
package com.evlarix.fishingcalendarlt.data

import com.google.gson.annotations.SerializedName

data class FishLibraryTaxonomyData(
    @SerializedName("class") val class_: String, // String (ne listas)
    @SerializedName("order") val order: String,
    @SerializedName("family") val family: String,
    @SerializedName("genus") val genus: String
)
