package org.dradenor.dradenor;

import io.reactivex.functions.Consumer;

final class ConversationActivity22LambdaOnClick2 implements Consumer {

  private final ConversationActivity$22 owner;

  private ConversationActivity22LambdaOnClick2(ConversationActivity$22 owner) {
    this.owner = owner;
  }

  public static Consumer create(ConversationActivity$22 owner) {
    return new ConversationActivity22LambdaOnClick2(owner);
  }

  @Override
  public void accept(Object granted) throws Exception {
    // The raw Consumer receives Object; a non-null value that is not a Boolean fails this cast
    // with ClassCastException.
    ConversationActivity$22.lambdaOnClick2(owner, (Boolean) granted);
  }
}
