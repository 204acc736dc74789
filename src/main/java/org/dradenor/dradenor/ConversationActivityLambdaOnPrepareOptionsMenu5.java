/*
 * Implements LiveView by passing each refresh key and the MenuItem captured at creation to
 * ConversationActivity.lambdaOnPrepareOptionsMenu5.
 */
package org.dradenor.dradenor;

import android.view.MenuItem;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaOnPrepareOptionsMenu5 implements LiveView {

  /**
   * Only the item is held, with no activity reference, because the target method takes none.
   */
  private final MenuItem item;

  private ConversationActivityLambdaOnPrepareOptionsMenu5(MenuItem item) {
    this.item = item;
  }

  public static LiveView create(MenuItem item) {
    return new ConversationActivityLambdaOnPrepareOptionsMenu5(item);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaOnPrepareOptionsMenu5(item, key);
  }
}
