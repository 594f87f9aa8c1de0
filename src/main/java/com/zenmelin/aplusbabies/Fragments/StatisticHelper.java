package com.zenmelin.aplusbabies.Fragments;

/**
 * Names for the statistics the app reports.
 */
public class StatisticHelper {

    /**
     * Event ids telling which list a recommended item was opened from.
     */
    public static class RecSrcConstants {
        public static final String REC_SRC_MYPOCKET_LIST = "rec_src_mypocket_list";
    }
}
