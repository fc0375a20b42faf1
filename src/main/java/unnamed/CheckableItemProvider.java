package unnamed;

import com.veldefen.ui.views.CheckableItem;

import java.util.List;

/**
 * An adapter that shows checkable items and hands them out in row order.
 */
public interface CheckableItemProvider {
	List<CheckableItem> getItems();
}
