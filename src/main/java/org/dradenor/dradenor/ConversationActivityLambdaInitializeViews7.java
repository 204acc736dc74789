/*
 * Implements LiveView by forwarding each refresh key, with the activity captured at creation, to
 * ConversationActivity.lambdaInitializeViews7.
 */
package org.dradenor.dradenor;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaInitializeViews7 implements LiveView {

  private final ConversationActivity activity;

  /**
   * Private, so create is the only way to build an instance.
   */
  private ConversationActivityLambdaInitializeViews7(ConversationActivity activity) {
    this.activity = activity;
  }

  public static LiveView create(ConversationActivity activity) {
    return new ConversationActivityLambdaInitializeViews7(activity);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaInitializeViews7(activity, key);
  }
}
