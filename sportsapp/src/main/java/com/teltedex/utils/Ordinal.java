/*
 * Gives the English ordinal suffix for a number and capitalizes the first character of a string.
 */
package com.teltedex.utils;

public class Ordinal {
    
    /**
     * Text that is not an integer yields an empty suffix instead of an exception.
     */
    public static String ordinalNo(String value) {
        String s = "";
        try {
            s = ordinalNo(Integer.parseInt(value));
        } catch (Exception e) {
        }
        return s;
    }

    public static String ordinalNo(int value) {
        String s;
        
        int hunRem = value % 100;
        int tenRem = value % 10;
        
        // This detects 10 to 19 in the last two digits. For 112, 12 minus 2 is 10, which gives
        // "th". For 21, 21 minus 1 is 20, so it falls to the switch and gets "st".
        if(hunRem - tenRem == 10) {
            s = "th";
        } else {
            switch(tenRem) {
            case 1:
                s="st";
                break;
            case 2:
                s="nd";
                break;
            case 3:
                s="rd";
                break;
            default:
                s="th";
                break;
            }
        }
        
        return s;
        
    }
    
    public static String capitalize(String string) {
        // Null and empty strings come back unchanged.
        if ( string == null || string .equals("")) return string;
        
        return Character.toUpperCase(string.charAt(0)) + string.substring(1);
    }
}
