package org.dradenor.dradenor.ui.quickreply;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;

import org.dradenor.dradenor.notifications.NotificationItem;

public class QuickFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<NotificationItem> notificationItemList;
    /**
     * Ids already shown, from the constructor list and changeData, used to skip duplicates.
     */
    private HashMap<Long, NotificationItem> notificationItemHashMap = new HashMap<>();

    public QuickFragmentPagerAdapter(FragmentManager fm,
            List<NotificationItem> notificationItemList) {
        super(fm);
        this.notificationItemList = notificationItemList;
        for (NotificationItem notificationItem : notificationItemList)
            notificationItemHashMap.put(notificationItem.getId(), notificationItem);
    }

    @Override
    public int getCount() {
        return notificationItemList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when no fragment exists yet for the position; the fragment
        // gets just the text.
        return QuickReplyFragment.newInstance(notificationItemList.get(position)
                                                                  .getText()
                                                                  .toString());
    }

    /**
     * Only appends items with unseen ids and never removes or reorders. Ids from the constructor
     * list count as seen. Call notifyDataSetChanged afterwards for the pager to show the new
     * pages.
     */
    public void changeData(List<NotificationItem> notificationItemList) {
        for (NotificationItem notificationItem : notificationItemList) {
            NotificationItem item = notificationItemHashMap.get(notificationItem.getId());
            if (null == item) {
                notificationItemHashMap.put(notificationItem.getId(), notificationItem);
                this.notificationItemList.add(notificationItem);
            }
        }
    }
}
