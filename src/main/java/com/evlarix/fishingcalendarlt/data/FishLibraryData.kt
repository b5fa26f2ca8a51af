/*
 * Gson model of the fish library payload: its version and language, an area string map and the
 * species list.
 */
package com.evlarix.fishingcalendarlt.data

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class FishLibraryData(
  @SerializedName("version") val version: String,
  @SerializedName("lang") val lang: String,
  @SerializedName("area_enum") val areaEnum: HashMap<String, String>,
  @SerializedName("species") val species: List<FishLibrarySpecieData>,
)
