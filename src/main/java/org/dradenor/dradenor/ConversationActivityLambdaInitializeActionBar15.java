/*
 * Implements LiveView by forwarding each refresh key, together with the activity captured at
 * creation, to ConversationActivity.lambdaInitializeActionBar15.
 */
package org.dradenor.dradenor;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaInitializeActionBar15 implements LiveView {

  private final ConversationActivity activity;

  /**
   * Private, so create is the only way to build an instance.
   */
  private ConversationActivityLambdaInitializeActionBar15(ConversationActivity activity) {
    this.activity = activity;
  }

  public static LiveView create(ConversationActivity activity) {
    return new ConversationActivityLambdaInitializeActionBar15(activity);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaInitializeActionBar15(activity, key);
  }
}
