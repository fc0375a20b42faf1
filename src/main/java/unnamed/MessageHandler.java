/*
 * Extends SampleListener with a handle method that receives a DataResponse.
 */
package unnamed;

public interface MessageHandler extends SampleListener {
    public void handle(DataResponse dataResponse);
}
