/*
 * Implements LiveView by forwarding each refresh key, with the activity captured at creation, to
 * ConversationActivity.lambdaSetActionBarColor22.
 */
package org.dradenor.dradenor;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaSetActionBarColor22 implements LiveView {

  private final ConversationActivity activity;

  /**
   * Private, so create is the only way to build an instance.
   */
  private ConversationActivityLambdaSetActionBarColor22(ConversationActivity activity) {
    this.activity = activity;
  }

  public static LiveView create(ConversationActivity activity) {
    return new ConversationActivityLambdaSetActionBarColor22(activity);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaSetActionBarColor22(activity, key);
  }
}
