package views

import android.view.View
import app.ui.binding.CalendarDayBinding
import com.kizitonwose.calendar.view.ViewContainer

/** Holds the bound views of one calendar day cell. */
class DayViewContainer(view: View) : ViewContainer(view) {
    val binding: CalendarDayBinding = CalendarDayBinding.bind(view)
}
