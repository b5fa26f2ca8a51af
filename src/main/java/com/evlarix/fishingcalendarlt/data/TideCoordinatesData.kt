/*
 * Pairs a latitude and a longitude as plain Double values.
 */
package com.evlarix.fishingcalendarlt.data

data class TideCoordinatesData(val lat: Double, val lon: Double)
