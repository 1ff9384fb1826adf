/*
 * Constants for item keys, package names of other apps, and user-facing error messages for
 * processing, parsing and malformed-response failures.
 */
package com.it.cbse.utils;

public interface BaseInterface {
    String ITEM_VIEW = "item_view";
    String ITEM = "item";
    /**
     * APP_ID_APP and AAP_ID_GK_CURRENT_AFFAIRS hold the same package name.
     */
    String APP_ID_APP = "com.it.gkandcurrentaffairs";
    String AAP_ID_All_CLASS = "com.it.ncertallhindi";
    String AAP_ID_All_ENGLISH_CLASS = "com.it.ncertallclass";
    String AAP_ID_HINDI_SAMANYA_GYAN = "com.it.hindisamanyagyan";
    String AAP_ID_MATHS_PUZZLE = "com.it.puzzleapp";
    String AAP_GK_ENGLISH_PUZZLE = "com.it.generalknowledge";
    String AAP_ID_CS_PUZZLE = "com.it.computerscience";
    String AAP_ID_CONSI_INDIA_GYAN = "com.it.constitutionofindia";
    String AAP_ID_GK_CURRENT_AFFAIRS = "com.it.gkandcurrentaffairs";
    String AAP_ID_kbc_AFFAIRS = "com.it.kbcquizgame";

    /**
     * The three messages share one prefix and differ only in the failing stage.
     */
    String EXCEPTION = "Whoops! Something is happen unexpectedly. Exception in data processing.";
    String PARSING_ERROR = "Whoops! Something is happen unexpectedly. Exception in data parsing.";
    String UNEXPECTED_RESPONSE = "Whoops! Something is happen unexpectedly. Response is not in proper format.";

}
