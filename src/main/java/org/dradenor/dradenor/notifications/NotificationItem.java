package org.dradenor.dradenor.notifications;

/**
 * One incoming message shown in the quick-reply popup.
 */
public class NotificationItem {
    private final long id;
    private final String text;

    public NotificationItem(long id, String text) {
        this.id = id;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
