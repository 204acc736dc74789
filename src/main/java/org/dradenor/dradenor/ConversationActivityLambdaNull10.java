/*
 * Wraps the captured activity as a raw RxJava Consumer whose accept casts each value to Boolean
 * and hands both to ConversationActivity.lambdaNull10.
 */
package org.dradenor.dradenor;

import io.reactivex.functions.Consumer;

final class ConversationActivityLambdaNull10 implements Consumer {

  private final ConversationActivity activity;

  private ConversationActivityLambdaNull10(ConversationActivity activity) {
    this.activity = activity;
  }

  public static Consumer create(ConversationActivity activity) {
    return new ConversationActivityLambdaNull10(activity);
  }

  @Override
  public void accept(Object granted) throws Exception {
    // A non-Boolean value makes this cast throw ClassCastException; null passes unchanged.
    ConversationActivity.lambdaNull10(activity, (Boolean) granted);
  }
}
