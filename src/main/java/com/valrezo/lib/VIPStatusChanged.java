/*
 * Carries a final VIP flag and a mutable changeTheme flag. changeTheme stays false unless the
 * two-argument constructor sets it.
 */
package com.valrezo.lib;

public class VIPStatusChanged {
    public final boolean isUserVip;
    public boolean changeTheme;


    public VIPStatusChanged(boolean isUserVip){
        this.isUserVip = isUserVip;
    }

    public VIPStatusChanged(boolean isUserVip, boolean changeTheme){
        this.isUserVip = isUserVip;
        this.changeTheme = changeTheme;
    }

}
