/*
 * Wraps the captured activity as a raw RxJava Consumer whose accept casts each value to Boolean
 * and hands both to ConversationActivity.lambdaAddAttachment19.
 */
package org.dradenor.dradenor;

import io.reactivex.functions.Consumer;

final class ConversationActivityLambdaAddAttachment19 implements Consumer {

  private final ConversationActivity activity;

  private ConversationActivityLambdaAddAttachment19(ConversationActivity activity) {
    this.activity = activity;
  }

  public static Consumer create(ConversationActivity activity) {
    return new ConversationActivityLambdaAddAttachment19(activity);
  }

  @Override
  public void accept(Object granted) throws Exception {
    // A non-Boolean value makes this cast throw ClassCastException; a null passes the cast
    // unchanged.
    ConversationActivity.lambdaAddAttachment19(activity, (Boolean) granted);
  }
}
