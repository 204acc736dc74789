package org.dradenor.dradenor;

import android.app.ProgressDialog;
import android.location.Location;

import io.reactivex.functions.Consumer;

final class ConversationActivity22LambdaNull0 implements Consumer {

  private final ConversationActivity$22 owner;
  private final ProgressDialog          dialog;

  private ConversationActivity22LambdaNull0(ConversationActivity$22 owner, ProgressDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public static Consumer create(ConversationActivity$22 owner, ProgressDialog dialog) {
    return new ConversationActivity22LambdaNull0(owner, dialog);
  }

  @Override
  public void accept(Object object) throws Exception {
    // Non-null values must be a Location or this cast throws ClassCastException; the dialog
    // captured at creation is passed on every call.
    ConversationActivity$22.lambdaNull0(owner, dialog, (Location) object);
  }
}
