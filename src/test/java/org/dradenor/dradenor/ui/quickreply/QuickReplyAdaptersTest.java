/*
 * Tests the two adapters behind the quick-reply popup. NotificationsAdapter binds one row per
 * message: plain text in the popup colour, or an image for a GIF link. QuickFragmentPagerAdapter
 * makes one text page per message, and `changeData` appends only messages it has not seen. The
 * activity is built per test instance, so each test starts with an empty fragment manager.
 */
package org.dradenor.dradenor.ui.quickreply;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.dradenor.dradenor.R;
import org.dradenor.dradenor.notifications.NotificationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyAdaptersTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void rowsShowEachMessageInThePopupStyleAndGifLinksAsImages() {
        NotificationsAdapter adapter = new NotificationsAdapter(activity, new ArrayList<NotificationItem>());
        // The second body is a .gif link, which the adapter shows as an image instead of text.
        adapter.dataChanged(Arrays.asList(new NotificationItem(1, "See you at 8"),
                new NotificationItem(2, "https://media.giphy.com/media/x/giphy.gif")));
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(2, adapter.getItemCount());

        // Both rows are created with view type 0; only the bound item decides text or image.
        NotificationsViewholder text = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(text, 0);
        assertEquals("See you at 8", text.tvBody.getText().toString());
        assertEquals(View.VISIBLE, text.tvBody.getVisibility());
        assertEquals(View.GONE, text.ivGiphy.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.composer_quickreply_text_color), text.tvBody.getCurrentTextColor());

        NotificationsViewholder gif = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(gif, 1);
        assertEquals(View.GONE, gif.tvBody.getVisibility());
        assertEquals(View.VISIBLE, gif.ivGiphy.getVisibility());
    }

    @Test
    public void pagesShowTheTextsAndChangeDataAddsOnlyUnseenMessages() {
        List<NotificationItem> items = new ArrayList<>(Arrays.asList(new NotificationItem(1, "First")));
        QuickFragmentPagerAdapter adapter = new QuickFragmentPagerAdapter(activity.getSupportFragmentManager(), items);
        // The first call adds messages 2 and 3, giving 3 pages. The second brings 1 and 2, both
        // already held, so the count stays 3.
        adapter.changeData(Arrays.asList(new NotificationItem(2, "Second"), new NotificationItem(3, "Third")));
        adapter.changeData(Arrays.asList(new NotificationItem(1, "First"), new NotificationItem(2, "Second")));
        assertEquals(3, adapter.getCount());

        ViewPager pager = new ViewPager(activity);
        // The pager needs an id of its own because fragment pages are attached into that
        // container.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        // With ViewPager's default offscreen limit of 1, selecting page 2 creates pages 1 and 2
        // only. So the fragments show "Second" and "Third" and not "First".
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();

        List<String> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            TextView page = (TextView) fragment.getView();
            shown.add(page.getText().toString());
            assertEquals(activity.getResources().getColor(R.color.composer_quickreply_text_color), page.getCurrentTextColor());
        }
        // Sorted because the fragment manager's order is not what is being tested.
        Collections.sort(shown);
        assertEquals(Arrays.asList("Second", "Third"), shown);
    }
}
