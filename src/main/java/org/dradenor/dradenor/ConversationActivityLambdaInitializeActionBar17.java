/*
 * Implements LiveView by passing each refresh key, with the activity and Window captured at
 * creation, to ConversationActivity.lambdaInitializeActionBar17.
 */
package org.dradenor.dradenor;

import android.view.Window;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaInitializeActionBar17 implements LiveView {

  private final ConversationActivity activity;
  /**
   * Stored once, so every refresh passes this same Window reference rather than looking one up
   * again.
   */
  private final Window               window;

  /**
   * Private, so instances come only from create.
   */
  private ConversationActivityLambdaInitializeActionBar17(ConversationActivity activity, Window window) {
    this.activity = activity;
    this.window = window;
  }

  public static LiveView create(ConversationActivity activity, Window window) {
    return new ConversationActivityLambdaInitializeActionBar17(activity, window);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaInitializeActionBar17(activity, window, key);
  }
}
