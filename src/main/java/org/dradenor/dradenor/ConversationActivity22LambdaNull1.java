package org.dradenor.dradenor;

import android.app.ProgressDialog;

import io.reactivex.functions.Consumer;

final class ConversationActivity22LambdaNull1 implements Consumer {

  private final ConversationActivity$22 owner;
  private final ProgressDialog          dialog;

  private ConversationActivity22LambdaNull1(ConversationActivity$22 owner, ProgressDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public static Consumer create(ConversationActivity$22 owner, ProgressDialog dialog) {
    return new ConversationActivity22LambdaNull1(owner, dialog);
  }

  @Override
  public void accept(Object object) throws Exception {
    // Expects a Throwable; any other non-null type throws ClassCastException here. The dialog
    // given to create is forwarded with it.
    ConversationActivity$22.lambdaNull1(owner, dialog, (Throwable) object);
  }
}
