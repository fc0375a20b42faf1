package unnamed;

/**
 * The answer to a news request, kept with the request it answers.
 */
public class ReplyBase {

    public final DelegatingNewsRequest request;

    public ReplyBase(DelegatingNewsRequest request) {
        this.request = request;
    }
}
