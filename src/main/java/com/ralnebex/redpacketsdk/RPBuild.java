/*
 * Holds integer SDK version codes, ascending from 1 to 7, and the version this build reports as
 * current.
 */
package com.ralnebex.redpacketsdk;

public class RPBuild {

    public static class VERSION_CODES{
        public static final int SDK_ALI_1_0_0 = 1;
        public static final int SDK_ALI_1_0_1 = 2;
        public static final int SDK_ALI_1_1_0 = 3;
        public static final int SDK_ALI_1_1_1 = 4;
        public static final int SDK_ALI_1_1_2 = 5;
        public static final int SDK_ALI_1_1_3 = 6;
        public static final int SDK_ALI_2_0_0 = 7;
    }

    public static class VERSION{
        /**
         * Set to the highest code, 7, so comparisons against any listed code hold.
         */
        public static final int SDK_INT = VERSION_CODES.SDK_ALI_2_0_0;
    }


}
