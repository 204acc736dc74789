/*
 * Implements View.OnClickListener by handing the activity captured at creation and the clicked
 * view to ConversationActivity.lambdaInitializeViews9.
 */
package org.dradenor.dradenor;

import android.view.View;

final class ConversationActivityLambdaInitializeViews9 implements View.OnClickListener {

  private final ConversationActivity activity;

  private ConversationActivityLambdaInitializeViews9(ConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ConversationActivity activity) {
    return new ConversationActivityLambdaInitializeViews9(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed on as received, so one instance can serve several views.
    ConversationActivity.lambdaInitializeViews9(activity, view);
  }
}
