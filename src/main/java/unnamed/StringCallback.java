package unnamed;

/**
 * Receives a string result.
 *
 */
public interface StringCallback{

    /**
     * @param s The result.
     */
    void onResult(String s);
}
