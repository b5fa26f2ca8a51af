package com.evlarix.fishingcalendarlt.ui.tools.library

import app.res.AppStringIds
import com.evlarix.fishingcalendarlt.data.FishLibrarySpecieData

/**
 * The fish library filter. An empty set or a range at its full extent filters nothing; a species
 * must pass every part that is set. Lengths are in metres, as in the species data.
 */
class FishLibraryFilter(val domain: Domain) {

    /** The extent of the loaded data: lengths run from 0 to the longest species. */
    data class Domain(val lengthRange: ClosedFloatingPointRange<Double>)

    /** Water type codes ("F", "S"); a species matches when its water_type contains one. */
    val waterTypes: MutableSet<String> = mutableSetOf()
    /** Area keys of area_enum; a species matches when it lives in one of them. */
    val areas: MutableSet<String> = mutableSetOf()
    /** Hazard codes; a species matches when it has one of them. */
    val hazards: MutableSet<String> = mutableSetOf()
    /** Indices into iucnCodes. */
    var iucnRange: IntRange = iucnCodes.indices
    var lengthRange: ClosedFloatingPointRange<Double> = domain.lengthRange

    /** An independent copy: editing its sets leaves this filter as it is. */
    fun copy(): FishLibraryFilter {
        val copy = FishLibraryFilter(domain)
        copy.waterTypes.addAll(waterTypes)
        copy.areas.addAll(areas)
        copy.hazards.addAll(hazards)
        copy.iucnRange = iucnRange
        copy.lengthRange = lengthRange
        return copy
    }

    fun reset() {
        waterTypes.clear()
        areas.clear()
        hazards.clear()
        iucnRange = iucnCodes.indices
        lengthRange = domain.lengthRange
    }

    fun isFiltered(): Boolean =
        waterTypes.isNotEmpty() || areas.isNotEmpty() || hazards.isNotEmpty() ||
            iucnRange != iucnCodes.indices || lengthRange != domain.lengthRange

    /**
     * A species without a status or a length passes those parts only while their range is at its
     * full extent.
     */
    fun matches(specie: FishLibrarySpecieData): Boolean {
        if (waterTypes.isNotEmpty() && waterTypes.none { it in specie.waterType.orEmpty() }) return false
        if (areas.isNotEmpty() && specie.area.orEmpty().none { it in areas }) return false
        if (hazards.isNotEmpty() && specie.hazards.orEmpty().none { it in hazards }) return false
        if (iucnRange != iucnCodes.indices && iucnCodes.indexOf(specie.iucnStatus) !in iucnRange) return false
        if (lengthRange != domain.lengthRange && specie.length?.let { it in lengthRange } != true) return false
        return true
    }

    companion object {
        /** The filter's hazard chips, in this order. */
        val hazardKeywords: List<String> = listOf("venomous", "poisonous", "traumatogenic")

        val hazardLabels: Map<String, Int> = mapOf(
            "venomous" to AppStringIds.hazardVenomous,
            "poisonous" to AppStringIds.hazardPoisonous,
            "traumatogenic" to AppStringIds.hazardTraumatogenic,
        )

        /** IUCN Red List categories from least to most threatened; the slider runs over their indices. */
        val iucnCodes: List<String> = listOf("LC", "NT", "VU", "EN", "CR", "EW", "EX")

        val iucnLabels: Map<String, Int> = mapOf(
            "LC" to AppStringIds.iucnLeastConcern,
            "NT" to AppStringIds.iucnNearThreatened,
            "VU" to AppStringIds.iucnVulnerable,
            "EN" to AppStringIds.iucnEndangered,
            "CR" to AppStringIds.iucnCriticallyEndangered,
            "EW" to AppStringIds.iucnExtinctInWild,
            "EX" to AppStringIds.iucnExtinct,
        )

        // The Red List's own category colours (ARGB).
        private val iucnColors: Map<String, Int> = mapOf(
            "LC" to 0xFF60C659.toInt(),
            "NT" to 0xFFCCE226.toInt(),
            "VU" to 0xFFF9E814.toInt(),
            "EN" to 0xFFFC7F3F.toInt(),
            "CR" to 0xFFD81E05.toInt(),
            "EW" to 0xFF542344.toInt(),
            "EX" to 0xFF000000.toInt(),
        )

        fun colorForIucn(code: String): Int? = iucnColors[code]

        fun fromSpecies(species: List<FishLibrarySpecieData>): Domain =
            Domain(0.0..(species.mapNotNull { it.length }.maxOrNull() ?: 0.0))
    }
}
