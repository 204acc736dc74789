/*
 * Holds an activity and three TextViews so that each LiveView refresh passes all four, plus the
 * given key, to ConversationActivity.lambdaInflateAd2.
 */
package org.dradenor.dradenor;

import android.widget.TextView;

import org.dradenor.dradenor.util.thememanager.LiveView;

final class ConversationActivityLambdaInflateAd2 implements LiveView {

  private final ConversationActivity activity;
  /**
   * The three views are fixed at creation, so every refresh targets the same title, subtitle and
   * body instances.
   */
  private final TextView             title;
  private final TextView             subtitle;
  private final TextView             body;

  /**
   * Private, so instances come only from create.
   */
  private ConversationActivityLambdaInflateAd2(ConversationActivity activity, TextView title, TextView subtitle, TextView body) {
    this.activity = activity;
    this.title = title;
    this.subtitle = subtitle;
    this.body = body;
  }

  public static LiveView create(ConversationActivity activity, TextView title, TextView subtitle, TextView body) {
    return new ConversationActivityLambdaInflateAd2(activity, title, subtitle, body);
  }

  @Override
  public void refresh(String key) {
    ConversationActivity.lambdaInflateAd2(activity, title, subtitle, body, key);
  }
}
