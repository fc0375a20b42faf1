/*
 * Declares whether an item is active and exposes its ProtoRequest details.
 */
package unnamed;

public interface StatefulItem {

    public boolean isActive();

    public ProtoRequest getDetails();

}
