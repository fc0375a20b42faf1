/*
 * Lists Friend objects with alphabetical fast-scroll sections and a name filter. The constructor
 * and refreshSections map each upper-cased first character of a friend's toString to a position
 * and keep a sorted array of those letters for the section indexer. The filter snapshots the full
 * list on first use and ranks names starting with the typed text ahead of names merely containing
 * it. On publish it replaces the adapter contents, notifies the listener, then sorts the results
 * and rebuilds the sections.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.veldefen.api.share.facebook.Friend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FriendAdapter extends ArrayAdapter<Friend> implements SectionIndexer, Filterable {
  public List<Friend> friends;
  /**
   * Maps a section letter to a position: refreshSections records the first friend with that
   * letter, while the constructor records the last, since each put overwrites the earlier one.
   */
  public HashMap<String, Integer> sectionIndex;
  public String[] sections;

  public Filter filter;
  /**
   * Snapshot of the full list, taken on the first filtering pass and reused by every later pass,
   * so each filter starts from this snapshot rather than from the previous result.
   */
  public ArrayList<Friend> filteredFriends;

  public final Object lock = new Object();
  public OnFilterPublishedListener listener;

  /**
   * True while a non-empty prefix is applied; cleared when an empty prefix restores the full
   * snapshot.
   */
  public boolean filtering;

  public FriendAdapter(Context context, int resource, List<Friend> friends) {
    super(context, resource, friends);
    this.friends = friends;
    this.sectionIndex = new HashMap<String, Integer>();

    int i = 0;
    for (Friend f : friends) {
      // Every friend's toString must be non-empty, since substring(0, 1) throws on an empty
      // string.
      String ch = f.toString().substring(0, 1);
      ch = ch.toUpperCase();
      sectionIndex.put(ch, i++);
    }
    Set<String> keys = sectionIndex.keySet();
    ArrayList<String> sectionList = new ArrayList<String>(keys);
    // Sorting the keys puts sections in alphabetical order; friends Bob, amy and Carl give
    // sections A, B, C.
    Collections.sort(sectionList);

    sections = new String[sectionList.size()];
    sectionList.toArray(sections);
  }

  public void setListener(OnFilterPublishedListener listener) {
    this.listener = listener;
  }

  public int getFriendCount() {
    return friends.size();
  }

  public void refreshSections() {
    // Friend must be Comparable; sorting first is what lets the containsKey check below keep the
    // first position of each letter.
    Collections.sort(friends);

    sectionIndex.clear();

    int i = 0;
    for (Friend f : friends) {
      String ch = f.toString().substring(0, 1);
      ch = ch.toUpperCase();
      if (!sectionIndex.containsKey(ch)) {
        sectionIndex.put(ch, i);
      }
      i++;
    }
    Set<String> keys = sectionIndex.keySet();

    ArrayList<String> sectionList = new ArrayList<String>(keys);
    Collections.sort(sectionList);

    sections = new String[sectionList.size()];
    sectionList.toArray(sections);
    notifyDataSetChanged();
  }

  @Override
  public Filter getFilter() {
    if(filter!=null){
      return filter;
    }
    return filter = new Filter() {
      @Override
      public FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        // Taken once, under the lock, from whatever friends holds at the first filter call.
        if (filteredFriends == null) {
          synchronized (lock) {
            filteredFriends = new ArrayList<Friend>(friends);
          }
        }

        if (prefix == null || prefix.length() == 0) {
          synchronized (lock) {
            ArrayList<Friend> list = new ArrayList<Friend>(filteredFriends);

            results.values = list;
            results.count = list.size();
            filtering = false;
          }

        } else {
          filtering = true;
          // Lower-casing both sides makes matching case-insensitive; prefix ab puts Abby in
          // newValues first, and Gabe joins later through the substring pass.
          String prefixString = prefix.toString().toLowerCase();

          final ArrayList<Friend> values = filteredFriends;
          final int count = values.size();

          final ArrayList<Friend> newValues = new ArrayList<Friend>(
              count);

          // Holds non-prefix names in snapshot order, so substring matches are appended only after
          // all prefix matches.
          ArrayList<Friend> queue = new ArrayList<Friend>(count);

          for (int i = 0; i < count; i++) {
            final Friend value = values.get(i);

            final String valueText = value.name.toString().toLowerCase();

            if (valueText.startsWith(prefixString)) {
              newValues.add(value);
            } else {
              queue.add(value);
            }
          }

          int queueSize = queue.size();
          for (int i = 0; i < queueSize; i++) {
            Friend currentNode = queue.get(i);

            String currentNodeText = currentNode.name.toString().toLowerCase();
            if (currentNodeText.contains(prefixString)) {
              newValues.add(currentNode);
            }
          }

          results.values = newValues;
          results.count = newValues.size();
        }

        return results;
      }

      @SuppressWarnings("unchecked")
      @Override
      public void publishResults(CharSequence constraint,
          FilterResults results) {

        // Clears the adapter's own items and adds each result; friends is repointed to the result
        // list, which refreshSections later sorts and indexes.
        clear();
        friends = (List<Friend>) results.values;
        for (Friend f : friends) {
          add(f);
        }

        notifyDataSetChanged();
        if (listener != null) {
          listener.onFilterPublished();
        }
        // Runs after the listener has been notified and calls notifyDataSetChanged again once the
        // sections are rebuilt.
        refreshSections();
      }

    };
  }

  @Override
  public int getPositionForSection(int section) {
    // section must index into sections; every entry there has a position in sectionIndex because
    // both are built from the same keys.
    String ch = sections[section];
    return sectionIndex.get(ch);
  }

  @Override
  public int getSectionForPosition(int position) {
    // Returns 1 for every position, so rows are not mapped to their own sections.
    return 1;
  }

  @Override
  public Object[] getSections() {
    return sections;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = super.getView(position, convertView, parent);
    
    // The cast needs the adapter's layout resource to be a single TextView.
    TextView name = (TextView) row;
    name.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
    return row;
  }

  public static interface OnFilterPublishedListener {
    void onFilterPublished();
  }
}
