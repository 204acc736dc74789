/*
 * Adapts an RxJava Consumer so each Boolean it receives goes, with the captured listener, to the
 * static lambdaOnClick2 of LocationButtonClickListener.
 */
package org.dradenor.dradenor;

import io.reactivex.functions.Consumer;

final class LocationButtonClickListenerLambdaOnClick2 implements Consumer {

  private final LocationButtonClickListener owner;

  private LocationButtonClickListenerLambdaOnClick2(LocationButtonClickListener owner) {
    this.owner = owner;
  }

  public static Consumer create(LocationButtonClickListener owner) {
    return new LocationButtonClickListenerLambdaOnClick2(owner);
  }

  @Override
  public void accept(Object granted) throws Exception {
    // A null passes this cast unchanged.
    LocationButtonClickListener.lambdaOnClick2(owner, (Boolean) granted);
  }
}
