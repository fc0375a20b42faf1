/*
 * Builds a tri-state source tree of one language with two sources under TriStateTreeAdapter,
 * toggles items, and checks how states spread up and down. It also checks what
 * SourceSelectionFragment.collectChecked gathers from the manager's root node. Toggling a child
 * changes the parent's state and toggling the parent sets both children, while collection returns
 * the root's state and adds only checked sources.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veldefen.ui.newsceltick.CelltickEditSource;
import com.veldefen.ui.views.State;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The news sources rest on the tri-state source tree: a click checks a source, and what is saved
 * follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SourceSelectionTest {

	/**
	 * Builds a source linked to its parent, with sort order 0 at the top level and 1 below. The
	 * same name serves as its item name under news_pub and as its label.
	 */
	private static CelltickEditSource source(int id, CelltickEditSource.Type type, CelltickEditSource parent, String name) {
		CelltickEditSource s = new CelltickEditSource(id, type);
		s.parentSource = parent;
		s.sortOrder = parent == null ? 0 : 1;
		s.putItemName("news_pub", name);
		s.setLabel(name);
		return s;
	}

	@Test
	public void clickingSourcesChecksTheirLanguageAndSavesOnlyTheCheckedOnes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		InMemoryTreeStateManager<TreeItem2> manager = new InMemoryTreeStateManager<>();
		CelltickEditSource root = new CelltickEditSource(0, CelltickEditSource.Type.LANGUAGE);
		TriStateTreeAdapter adapter = new TriStateTreeAdapter(activity, manager, root, new ParentLinker<TreeItem2>(manager));
		CelltickEditSource english = source(1, CelltickEditSource.Type.LANGUAGE, null, "EN");
		CelltickEditSource djn = source(2, CelltickEditSource.Type.SOURCE, english, "DJN");
		CelltickEditSource rtr = source(3, CelltickEditSource.Type.SOURCE, english, "RTR");
		adapter.setItems(Arrays.asList(english, djn, rtr));

		// With one of two sources checked, the language is partly checked, and collection adds DJN
		// but not RTR.
		adapter.toggleItem(djn);
		assertEquals(State.CHECKED, djn.getState());
		assertEquals(State.PARTIAL_CHECKED, english.getState());
		List<CelltickEditSource> saved = new ArrayList<>();
		assertEquals(State.PARTIAL_CHECKED, new SourceSelectionFragment().collectChecked("news_pub", manager.getNode(null), saved));
		assertTrue(saved.contains(djn));
		assertFalse(saved.contains(rtr));

		// With both sources checked, the language becomes fully checked.
		adapter.toggleItem(rtr);
		assertEquals(State.CHECKED, english.getState());

		// Toggling the now checked language clears both sources, so nothing is collected.
		adapter.toggleItem(english);
		assertEquals(State.UNCHECKED, djn.getState());
		assertEquals(State.UNCHECKED, rtr.getState());
		saved.clear();
		assertEquals(State.UNCHECKED, new SourceSelectionFragment().collectChecked("news_pub", manager.getNode(null), saved));
		assertEquals(0, saved.size());
	}
}
