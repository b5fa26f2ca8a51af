/*
 * Holds one fish species record as Gson builds it from JSON. Each SerializedName key ties a
 * property to its JSON field, so renaming a property does not change the JSON it reads.
 */
package com.evlarix.fishingcalendarlt.data

import com.google.gson.annotations.SerializedName

/**
 * Only id and latinName are declared non-null. Any other key missing from the JSON is left null.
 * taxonomy is read as a nested FishLibraryTaxonomyData object. waterTempRange and depthRange are
 * plain Double lists with no fixed length.
 */
data class FishLibrarySpecieData(
    @SerializedName("id") val id: String,
    @SerializedName("latin_name") val latinName: String,
    @SerializedName("names") val names: List<String>?, // JSON yra masyvas
    @SerializedName("description") val description: String?,
    @SerializedName("desc_src") val descSrc: String?,
    @SerializedName("water_type") val waterType: String?,
    @SerializedName("iucn_status") val iucnStatus: String?,
    @SerializedName("wikipedia_link") val wikipediaLink: String?,
    @SerializedName("taxonomy") val taxonomy: FishLibraryTaxonomyData?,
    @SerializedName("area") val area: List<String>?, // JSON yra String masyvas
    @SerializedName("imageIds") val imageIds: List<String>?, // JSON yra String masyvas
    @SerializedName("mapId") val mapId: String?,
    
    @SerializedName("length") val length: Double?,
    @SerializedName("hazards") val hazards: List<String>?,
    
    @SerializedName("max_length") val maxLength: Double?,
    @SerializedName("max_age") val maxAge: Double?,
    @SerializedName("max_weight") val maxWeight: Double?,
    @SerializedName("water_temp_range") val waterTempRange: List<Double>?,
    @SerializedName("depth_range") val depthRange: List<Double>?,
    @SerializedName("edibility") val edibility: Int?
)
