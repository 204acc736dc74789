/*
 * Adapts an RxJava Consumer so each Throwable it receives goes to the static lambdaNull1 of
 * LocationButtonClickListener, together with the listener and the progress dialog captured by
 * create.
 */
package org.dradenor.dradenor;

import android.app.ProgressDialog;

import io.reactivex.functions.Consumer;

final class LocationButtonClickListenerLambdaNull1 implements Consumer {

  private final LocationButtonClickListener owner;
  private final ProgressDialog              dialog;

  private LocationButtonClickListenerLambdaNull1(LocationButtonClickListener owner, ProgressDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public static Consumer create(LocationButtonClickListener owner, ProgressDialog dialog) {
    return new LocationButtonClickListenerLambdaNull1(owner, dialog);
  }

  @Override
  public void accept(Object object) throws Exception {
    // Only error values fit this cast, and anything else throws ClassCastException.
    LocationButtonClickListener.lambdaNull1(owner, dialog, (Throwable) object);
  }
}
