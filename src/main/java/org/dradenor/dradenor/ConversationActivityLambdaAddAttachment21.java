/*
 * Wraps the captured activity as a raw RxJava Consumer whose accept casts each value to Boolean
 * and hands both to ConversationActivity.lambdaAddAttachment21.
 */
package org.dradenor.dradenor;

import io.reactivex.functions.Consumer;

final class ConversationActivityLambdaAddAttachment21 implements Consumer {

  private final ConversationActivity activity;

  private ConversationActivityLambdaAddAttachment21(ConversationActivity activity) {
    this.activity = activity;
  }

  public static Consumer create(ConversationActivity activity) {
    return new ConversationActivityLambdaAddAttachment21(activity);
  }

  @Override
  public void accept(Object granted) throws Exception {
    // A non-Boolean value makes this cast throw ClassCastException; a null passes the cast
    // unchanged.
    ConversationActivity.lambdaAddAttachment21(activity, (Boolean) granted);
  }
}
