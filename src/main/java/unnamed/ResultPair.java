package unnamed;

/**
 * Two results handed back together, such as a login status and the session it opened.
 */
public class ResultPair<First, Second> {

    public final First first;
    public final Second second;

    public ResultPair(First first, Second second) {
        this.first = first;
        this.second = second;
    }

    public First getFirst() {
        return first;
    }

    public Second getSecond() {
        return second;
    }
}
