/*
 * Supplies a list of component definitions of any type argument.
 */
package unnamed;

import java.util.List;

public interface ComponentHolder {
    List<ComponentDefinition<?>> getComponents();
}
