package org.dradenor.dradenor.util.thememanager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the LiveViews of each screen under a preference key and calls them again, on the main
 * thread, when that key changes. A screen drops its views with unregisterViews when it closes.
 */
public class LiveViewManager
{
    private static final Map<String, Map<Object, List<LiveView>>> sViews = new HashMap<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registers a view of the given screen under the key and refreshes it once.
     */
    public static void registerView(String pKey, Object pOwner, LiveView pView)
    {
        synchronized (sViews)
        {
            Map<Object, List<LiveView>> owners = sViews.get(pKey);
            if (owners == null)
            {
                owners = new HashMap<>();
                sViews.put(pKey, owners);
            }
            List<LiveView> views = owners.get(pOwner);
            if (views == null)
            {
                views = new ArrayList<>();
                owners.put(pOwner, views);
            }
            views.add(pView);
        }
        pView.refresh(pKey);
    }

    public static void unregisterViews(Object pOwner)
    {
        synchronized (sViews)
        {
            for (Map<Object, List<LiveView>> owners : sViews.values())
            {
                owners.remove(pOwner);
            }
        }
    }

    public static void refreshViews(AppPreference pPreference)
    {
        refreshViews(pPreference.getKey());
    }

    public static void refreshViews(final String pKey)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            sMainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshViews(pKey);
                }
            });
            return;
        }
        List<LiveView> views = new ArrayList<>();
        synchronized (sViews)
        {
            Map<Object, List<LiveView>> owners = sViews.get(pKey);
            if (owners != null)
            {
                for (List<LiveView> list : owners.values())
                {
                    views.addAll(list);
                }
            }
        }
        for (LiveView view : views)
        {
            view.refresh(pKey);
        }
    }
}
