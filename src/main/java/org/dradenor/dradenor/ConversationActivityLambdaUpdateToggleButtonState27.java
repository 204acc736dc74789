/*
 * Implements LiveView by forwarding each refresh key, together with the activity captured at
 * creation, to ConversationActivity.lambdaUpdateToggleButtonState27.
 */
package org.dradenor.dradenor;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaUpdateToggleButtonState27 implements LiveView {

  private final ConversationActivity activity;

  /**
   * Private, so create is the only way to build an instance.
   */
  private ConversationActivityLambdaUpdateToggleButtonState27(ConversationActivity activity) {
    this.activity = activity;
  }

  public static LiveView create(ConversationActivity activity) {
    return new ConversationActivityLambdaUpdateToggleButtonState27(activity);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaUpdateToggleButtonState27(activity, key);
  }
}
