/*
 * Formats a millisecond duration as text in days, hours, minutes and seconds.
 */
package it.evtalix.godseye.utils;

public class TimeFormatting
{
    /**
     * Units are peeled off by repeated subtraction, largest first: 90061000 gives one of each, "1
     * days 1 hours 1 minutes 1 seconds". Zero units are skipped, leftover milliseconds are
     * dropped, and any value below 1000, negatives included, gives an empty string.
     */
    public static String format(long time)
    {
        int days = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        while(time >= 86400000)
        {
            days++;
            time -= 86400000;
        }

        while(time >= 3600000)
        {
            hours++;
            time -= 3600000;
        }

        while(time >= 60000)
        {
            minutes++;
            time -= 60000;
        }

        while(time >= 1000)
        {
            seconds++;
            time -= 1000;
        }

        String string = "";

        if(days > 0)
        {
            string += "" + days + " days ";
        }

        if(hours > 0)
        {
            string += "" + hours + " hours ";
        }

        if(minutes > 0)
        {
            string += "" + minutes + " minutes ";
        }

        if(seconds > 0)
        {
            string += "" + seconds + " seconds";
        }

        return string;
    }
}
