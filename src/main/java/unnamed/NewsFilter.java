package unnamed;

/**
 * Keeps the stream's named answers to news monitor requests away from the story screens: an
 * answer whose id is one of NewsMonitor's live requests is taken here, not shown as a story.
 */
public class NewsFilter {

	public static boolean handle(NamedItem2 item) {
		return NewsMonitor.findMonitorById(item.getId(), false) != null;
	}
}
