package unnamed;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.news.NewsStoryActivity;

/**
 * Posted to the UI thread with a story the stream sent (or, with a null title, one it could not
 * deliver): the story screen that was current when it arrived shows it. Its story fragment
 * ignores an id other than the one it asked for.
 */
public class NavigationTask implements Runnable {

	public final BaseActivity activity;
	public final NamedItem2 item;

	public NavigationTask(BaseActivity activity, NamedItem2 item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		if (activity instanceof NewsStoryActivity) {
			AlertDetailFragment story = ((NewsStoryActivity) activity).getStoryFragment();
			if (story != null) {
				story.showStory(item.getTitle(), item.getId());
			}
		}
	}
}
