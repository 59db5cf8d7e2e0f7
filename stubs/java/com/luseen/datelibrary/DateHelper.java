// Stand-in for DateHelper: the weekday name, month name, day of month and year of a Date, in the default locale.
package com.luseen.datelibrary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    private final Date date;
    private final Calendar calendar = Calendar.getInstance();

    public DateHelper(Date date) {
        this.date = date;
        calendar.setTime(date);
    }

    public String getDayOfTheWeek() {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    public String getMonthLongName() {
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }
}
