/** Implemented by an object that needs to know when a sound is stopped, or reaches
 * its end.
 */

public interface SoundsWatcher {
    public static final int STOPPED = 0;
    public static final int REPLAYED = 1;

    /**
     * status is STOPPED or REPLAYED.
     */
    public void atSequenceEnd(String sequenceName, int status);
}
