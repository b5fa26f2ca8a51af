package dayinfo

/** What the day graph shows at one hour: time, weather and efficiency, with the graph point's window y. */
data class HourInfo(
    val timeText: String,
    val weatherIcon: Int,
    val weatherTemperatureText: String,
    val efficiencyPercent: Int,
    val efficiencyPointYAbs: Float
)
