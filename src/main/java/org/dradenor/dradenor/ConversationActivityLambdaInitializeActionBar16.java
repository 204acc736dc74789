/*
 * Implements LiveView by forwarding each refresh key, together with the activity captured at
 * creation, to ConversationActivity.lambdaInitializeActionBar16.
 */
package org.dradenor.dradenor;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaInitializeActionBar16 implements LiveView {

  private final ConversationActivity activity;

  /**
   * Private, so create is the only way to build an instance.
   */
  private ConversationActivityLambdaInitializeActionBar16(ConversationActivity activity) {
    this.activity = activity;
  }

  public static LiveView create(ConversationActivity activity) {
    return new ConversationActivityLambdaInitializeActionBar16(activity);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaInitializeActionBar16(activity, key);
  }
}
