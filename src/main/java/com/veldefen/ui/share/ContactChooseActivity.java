/*
 * Lets the user pick one friend from a FriendAdapter borrowed from FacebookActivity and returns it
 * as the activity result under the key com.veldefen.share.CONTACT_ID. The search box filters the
 * adapter. Each published filter result calls back into rebuildSectionBar, which groups the
 * visible items by first letter and draws a letter bar. Touching that bar stores the touch point
 * in the static scroll fields and scrollListToSection turns its Y into a list position. The
 * section list, sectionHeight and sectionCount are written by rebuildSectionBar and read by
 * scrollListToSection, so a rebuild must happen before the bar can scroll the list.
 */
package com.veldefen.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.api.share.facebook.Friend;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.DrawableIds2;
import unnamed.DrawableUtils;
import unnamed.FriendAdapter;
import unnamed.LayoutIds3;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class ContactChooseActivity extends BaseActivity {

    public FriendAdapter adapter;
    /**
     * Static, so every instance and the ScrollGestureListener write the same value; section-bar
     * touches overwrite what gesture scrolling accumulated.
     */
    public static float scrollX;
    public static float scrollY;
    public EditText searchBox;
    /**
     * Each entry is {first letter, first index, last index} from buildSections, covering every
     * section even when the bar shows only some labels.
     */
    public ArrayList<Object[]> sections = null;
    public int sectionHeight, sectionCount;
    public GestureDetector gestureDetector;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing EditableTabActivity in the
     * task instead of stacking a new copy on top.
     */
    @Override
    public void goUp(final View v) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(this, EditableTabActivity.class);
        startActivity(i);
    }

    /**
     * Keeps a running total of finger movement by subtracting each scroll delta from the static
     * fields.
     */
    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrollX -= distanceX;
            scrollY -= distanceY;

            if (scrollX < 0) {

            }

            if (scrollY < 0) {

            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter belongs to FacebookActivity and is shared, not created here; if another
        // activity is current it stays null and the activity finishes below.
        if (NavigationHelper.currentActivity instanceof FacebookActivity)
            adapter = ((FacebookActivity) NavigationHelper.currentActivity).friendAdapter;

        super.onCreate(savedInstanceState);
        // Default result, so Cancel, Back or an early finish all report RESULT_CANCELED unless a
        // pick replaces it.
        setResult(RESULT_CANCELED);

        // no valid login state: redirect to the login screen
        if(AppContext.getInstance().getLoginState()==-1) {
            startActivity(new Intent().setClass(this, getBaseApplication().getLoginClass()));
            finish();
            return;
        } else {
            setContentView(LayoutIds3.contactChoose);
        }
        findViewById(ViewIds.contactRoot).setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        final ListView list = ((ListView) findViewById(ViewIds.contactList));
        final Button done_button = ((Button) findViewById(ViewIds.doneButton));
        final Button cancel_button = ((Button) findViewById(ViewIds.cancelButton));

        list.setCacheColorHint(NavigationHelper.getSettingsHolder().getConfiguredIconColor());

        searchBox = (EditText) findViewById(ViewIds.searchBox);
        searchBox.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getTintedDrawable(DrawableIds2.searchIcon, NavigationHelper.getSettingsHolder().getIconColor()), null);
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable s) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
                ContactChooseActivity.this.adapter.getFilter().filter(text);
            }

        });

        // Checked after the text watcher is attached, which only touches the adapter once text is
        // typed.
        if (adapter == null) {
            finish();
            return;
        }

        if (this.adapter.getFriendCount()==0) {
            findViewById(ViewIds.sectionBar).setVisibility(View.GONE);
        }
        // Filtering changes the visible items, so every published filter rebuilds the section bar
        // from the new items.
        this.adapter.setListener(new FriendAdapter.OnFilterPublishedListener() {
            @Override
            public void onFilterPublished() {
                ContactChooseActivity.refreshSectionsFromAdapter(ContactChooseActivity.this);
            }
        });
        adapter.refreshSections();
        list.setAdapter(adapter);
        
        gestureDetector = new GestureDetector(this, new ScrollGestureListener());

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> av, final View v, final int pos, final long id) {
                Friend uid = adapter.getItem(pos);
                Intent i = new Intent();
                // Row taps return at once; the Done button below instead uses the list's checked
                // position.
                i.putExtra("com.veldefen.share.CONTACT_ID", uid);
                ContactChooseActivity.this.setResult(Activity.RESULT_OK, i);
                ContactChooseActivity.this.finish();
            }

        });
        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no checked row Done does nothing and the activity stays open.
                if (list.getCheckedItemPosition() != ListView.INVALID_POSITION) {
                    Friend uid = adapter.getItem(list.getCheckedItemPosition());
                    Intent i = new Intent();
                    i.putExtra("com.veldefen.share.CONTACT_ID", uid);
                    ContactChooseActivity.this.setResult(Activity.RESULT_OK, i);
                    ContactChooseActivity.this.finish();
                }
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ContactChooseActivity.this.finish();
            }
        });
        showBanner();
    }
    
    @Override
    public void onDestroy() {
        // The shared adapter outlives this activity; clearing the listener stops later filters
        // from rebuilding the bar of a destroyed activity.
        if (adapter != null) {
            adapter.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
    	return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Views have their laid-out height only once the window shows, so the bar is built here
        // rather than in onCreate, where getHeight would give 0.
        super.onWindowFocusChanged(hasFocus);
        rebuildSectionBar();
    }

    /** Groups the adapter items by first letter: {letter, start position, end position}. */
    public final ArrayList<Object[]> buildSections(final FriendAdapter a) {
        // Example: items Anna, Adam, Bob give {"",-1,-1}, then {"A",0,1} at Bob, then {"B",2,2}
        // after the loop; the placeholder is dropped, leaving A over 0..1 and B over 2..2.
        ArrayList<Object[]> sections = new ArrayList<Object[]>();
        String currentSection = "";
        int startPos = 0;

        for (int i = 0; i < a.getCount(); i++) {
            // Every item's toString must be at least one character long. Letters are compared only
            // with the previous item, so the same letter appearing in two separate runs yields two
            // sections.
            String name = a.getItem(i).toString().substring(0, 1);
            if (!name.equals(currentSection)) {
                sections.add(new Object[]{currentSection, startPos - 1, i - 1});
                currentSection = name;
                startPos = i + 1;
            }
        }

        sections.add(new Object[]{currentSection, startPos - 1, a.getCount() - 1});

        // With zero items only the placeholder was added, so this returns an empty list.
        if (sections.size() > 0) {
            sections.remove(0);
        }
        return sections;
    }

    public final void rebuildSectionBar() {
        final ListView list = ((ListView) findViewById(ViewIds.contactList));
        LinearLayout sectionBar = (LinearLayout) findViewById(ViewIds.sectionBar);
        sectionHeight = sectionBar.getHeight();
        sectionBar.removeAllViews();

        sections = buildSections(adapter);
        sectionCount = sections.size();

        if (sectionCount == 0) {
            return;
        }

        // One label per 20 pixels, at least one; the division is integer before floor. A 200-pixel
        // bar allows 10.
        int maxSectionGroups = Math.max(1, (int) Math.floor(sectionBar.getHeight() / 20));

        // Halving stops at 1 at the lowest, so step is never a division by zero.
        int sectionGroupCount = sectionCount;
        while (sectionGroupCount > maxSectionGroups) {
            sectionGroupCount /= 2;
        }
        // Integer division before widening: 26 sections and 6 groups give step 4, so labels come
        // from indices 0, 4, 8 … 24, seven in all.
        final double step = sectionCount / sectionGroupCount;

        for (double i = 1.0; i <= sectionCount; i += step) {
            String section = sections.get((int) i - 1)[0].toString();
            TextView sectionText = new TextView(this);
            sectionText.setText(section);
            sectionText.setGravity(Gravity.CENTER);
            sectionText.setTextSize(20);
            sectionText.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
            sectionText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            sectionBar.addView(sectionText);
        }

        sectionBar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stores the raw touch point in the static fields, replacing any gesture total,
				// before mapping it to a position.
				ContactChooseActivity.setScrollX(event.getX());
                ContactChooseActivity.setScrollY(event.getY());
                // A touch below the last section or far enough above the bar gives an out-of-range
                // section index, which is swallowed so the touch is ignored.
                try {
					scrollListToSection();
				} catch (IndexOutOfBoundsException e) {}
				return false;
			}
		});
    }

    public void scrollListToSection() {
        // The bar height is split evenly over all sections, not only the drawn labels. Example:
        // 260 pixels over 26 sections gives 10 per section.
        double sectionSize = sectionHeight / (double)sectionCount;
        int section = (int) (scrollY / sectionSize);

        Object[] sectionInfo = sections.get(section);
        int startId = Integer.parseInt(sectionInfo[1].toString());
        int endId = Integer.parseInt(sectionInfo[2].toString());
        // End minus start, so a single-item section gives 0, raised to 1 to avoid dividing by
        // zero.
        int idsInSection = endId - startId;
        idsInSection = Math.max(1, idsInSection);
        
        // Example: scrollY 57 lands in section 5 (start 10, end 14); offset 7 divided by 10/4
        // gives 2.8, so the list selects 12.8, truncated to 12.
        double scrollPositionRelative = (scrollY - (int) (section * sectionSize)) / (sectionSize / idsInSection);
        double finalPosition = (double)startId + scrollPositionRelative;
        
        ((ListView) findViewById(ViewIds.contactList)).setSelection((int) finalPosition);
    }

    public static FriendAdapter getAdapter(ContactChooseActivity activity) {
        return activity.adapter;
    }

    public static float getScrollX() {
        return scrollX;
    }

    public static float setScrollX(float x) {
        return scrollX = x;
    }

    public static float getScrollY() {
        return scrollY;
    }

    public static float setScrollY(float y) {
        return scrollY = y;
    }

    /**
     * Entry point for the adapter's filter callback.
     */
    public static void refreshSectionsFromAdapter(ContactChooseActivity activity) {
        activity.rebuildSectionBar();
    }

    public static EditText getSearchBox(ContactChooseActivity activity) {
        return activity.searchBox;
    }

    public final void showBanner() {
        // The empty list means the action bar shows only the title.
        setActionBarTitleAndItems(createEmptyAdList(), 14, getString(ResourceIds.chooseContactTitle));

    }

    public final List<MenuItem2> createEmptyAdList() {
        return new ArrayList<MenuItem2>(0);
    }
}
