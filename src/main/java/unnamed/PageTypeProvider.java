/*
 * Implemented by objects that report which FqPageType full-quote page they are.
 */
package unnamed;

import com.veldefen.ui.fullquote.pagefragment.FqPageType;

public interface PageTypeProvider {
    FqPageType getPageType();
}
