package fr.zenleria.flux.go.app;

public final class FileSizeUnits {

    public static final Companion Companion = new Companion();

    /**
     * The units used to measure file sizes in increasing order of magnitude
     */
    private static final String[] units = new String[]{"o", "ko", "Mo", "Go", "To"};

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns the shared array itself, so any write to it changes the units for every caller.
         */
        public final String[] getUnits() {
            return FileSizeUnits.units;
        }
    }
}
