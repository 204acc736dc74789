package org.dradenor.dradenor;

import android.support.v7.app.AppCompatActivity;

public class ConversationListActivity extends AppCompatActivity {

    public static boolean isUserVip;

    public static boolean isUserVip() {
        return isUserVip;
    }
}
