/*
 * Adapts an RxJava Consumer to a static method of LocationButtonClickListener, carrying the
 * listener and its progress dialog so each emitted Location reaches lambdaNull0 with them.
 */
package org.dradenor.dradenor;

import android.app.ProgressDialog;
import android.location.Location;

import io.reactivex.functions.Consumer;

final class LocationButtonClickListenerLambdaNull0 implements Consumer {

  private final LocationButtonClickListener owner;
  private final ProgressDialog              dialog;

  private LocationButtonClickListenerLambdaNull0(LocationButtonClickListener owner, ProgressDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public static Consumer create(LocationButtonClickListener owner, ProgressDialog dialog) {
    return new LocationButtonClickListenerLambdaNull0(owner, dialog);
  }

  @Override
  public void accept(Object object) throws Exception {
    // The stream must emit Location values, since any other type throws ClassCastException here.
    LocationButtonClickListener.lambdaNull0(owner, dialog, (Location) object);
  }
}
