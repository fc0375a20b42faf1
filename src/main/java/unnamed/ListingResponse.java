/*
 * Fixes the packet kind to 10; only the code varies.
 */
package unnamed;

public class ListingResponse extends BasePacket {

    public ListingResponse(int code) {
        super((byte) 10, code);
    }
}
