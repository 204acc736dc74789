/*
 * Implements LiveView by forwarding each refresh key, together with the activity captured at
 * creation, to ConversationActivity.lambdaUpdateToggleButtonState26.
 */
package org.dradenor.dradenor;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaUpdateToggleButtonState26 implements LiveView {

  private final ConversationActivity activity;

  /**
   * Private, so create is the only way to build an instance.
   */
  private ConversationActivityLambdaUpdateToggleButtonState26(ConversationActivity activity) {
    this.activity = activity;
  }

  public static LiveView create(ConversationActivity activity) {
    return new ConversationActivityLambdaUpdateToggleButtonState26(activity);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaUpdateToggleButtonState26(activity, key);
  }
}
