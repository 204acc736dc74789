/*
 * Implements View.OnClickListener by handing the activity captured at creation and the clicked
 * view to ConversationActivity.lambdaInitializeViews13.
 */
package org.dradenor.dradenor;

import android.view.View;

final class ConversationActivityLambdaInitializeViews13 implements View.OnClickListener {

  private final ConversationActivity activity;

  private ConversationActivityLambdaInitializeViews13(ConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ConversationActivity activity) {
    return new ConversationActivityLambdaInitializeViews13(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed on as received, so one instance attached to several views still
    // reports which one fired.
    ConversationActivity.lambdaInitializeViews13(activity, view);
  }
}
