/*
 * A channel message of type 26 holding a numeric code and four text values, all set once by the
 * constructor and never changed.
 */
package unnamed;

public class DetailsResponse extends BaseChannel {
    public final int code;
    public final String description;
    public final String infoLink;
    public final String callInfo;
    public final String extra;

    public DetailsResponse(int code, String description, String infoLink, String callInfo, String extra) {
        super((byte) 26);
        this.code = code;
        this.description = description;
        this.infoLink = infoLink;
        this.callInfo = callInfo;
        this.extra = extra;
    }
}
