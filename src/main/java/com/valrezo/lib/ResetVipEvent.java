/*
 * An event object holding one immutable status string.
 */
package com.valrezo.lib;

public class ResetVipEvent {
    public final String status;

    public ResetVipEvent(String status) {
        this.status = status;
    }
}
