/*
 * Implements LiveView by forwarding each refresh key, with the activity captured at creation, to
 * ConversationActivity.lambdaOnCreate0.
 */
package org.dradenor.dradenor;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaOnCreate0 implements LiveView {

  private final ConversationActivity activity;

  /**
   * Private, so instances come only from create.
   */
  private ConversationActivityLambdaOnCreate0(ConversationActivity activity) {
    this.activity = activity;
  }

  public static LiveView create(ConversationActivity activity) {
    return new ConversationActivityLambdaOnCreate0(activity);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaOnCreate0(activity, key);
  }
}
