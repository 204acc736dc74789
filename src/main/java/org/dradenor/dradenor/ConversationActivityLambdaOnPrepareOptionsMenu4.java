/*
 * Implements LiveView by passing each refresh key, with the activity and MenuItem captured at
 * creation, to ConversationActivity.lambdaOnPrepareOptionsMenu4.
 */
package org.dradenor.dradenor;

import android.view.MenuItem;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaOnPrepareOptionsMenu4 implements LiveView {

  private final ConversationActivity activity;
  /**
   * Fixed at creation, so every refresh acts on this same MenuItem instance.
   */
  private final MenuItem             item;

  /**
   * Private, so instances come only from create.
   */
  private ConversationActivityLambdaOnPrepareOptionsMenu4(ConversationActivity activity, MenuItem item) {
    this.activity = activity;
    this.item = item;
  }

  public static LiveView create(ConversationActivity activity, MenuItem item) {
    return new ConversationActivityLambdaOnPrepareOptionsMenu4(activity, item);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaOnPrepareOptionsMenu4(activity, item, key);
  }
}
