/*
 * Adds nothing to ReplyBase and only passes the request to its constructor.
 */
package unnamed;

public class ReplyWrapper extends ReplyBase {
    public ReplyWrapper(DelegatingNewsRequest request) {
        super(request);
    }
}
