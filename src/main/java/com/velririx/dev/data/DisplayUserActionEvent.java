package com.velririx.dev.data;

/**
 * EventBus event posted by AdsManager.showAction once the action may go ahead.
 */
public class DisplayUserActionEvent {
    public final Action action;

    public DisplayUserActionEvent(Action action) {
        this.action = action;
    }
}
