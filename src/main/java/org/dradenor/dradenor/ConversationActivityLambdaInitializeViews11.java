/*
 * Implements View.OnClickListener by handing the activity captured at creation and the clicked
 * view to ConversationActivity.lambdaInitializeViews11.
 */
package org.dradenor.dradenor;

import android.view.View;

final class ConversationActivityLambdaInitializeViews11 implements View.OnClickListener {

  private final ConversationActivity activity;

  private ConversationActivityLambdaInitializeViews11(ConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ConversationActivity activity) {
    return new ConversationActivityLambdaInitializeViews11(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed on as received, so one instance attached to several views still
    // reports which one fired.
    ConversationActivity.lambdaInitializeViews11(activity, view);
  }
}
