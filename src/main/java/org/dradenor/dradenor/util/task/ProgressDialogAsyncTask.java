/*
 * Base AsyncTask that shows an indeterminate ProgressDialog in onPreExecute and dismisses it in
 * onPostExecute. The context is held weakly, so if it has been collected before the task starts,
 * no dialog is shown and the work still runs. A subclass that overrides onPostExecute has to call
 * super, or this code never dismisses the dialog.
 */
package org.dradenor.dradenor.util.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class ProgressDialogAsyncTask<Params,Progress,Result> extends AsyncTask<Params, Progress, Result> {

  private final WeakReference<Context> contextReference;
  private final String                 title;
  private final String                 message;

  private ProgressDialog progress;

  public ProgressDialogAsyncTask(Context context, String title, String message) {
    this.contextReference = new WeakReference<Context>(context);
    this.title            = title;
    this.message          = message;
  }

  public ProgressDialogAsyncTask(Context context, int title, int message) {
    // Resolves both string resources at once, so context must be non-null when using this
    // overload.
    this(context, context.getString(title), context.getString(message));
  }

  @Override
  protected void onPreExecute() {
    Context context = contextReference.get();

    if (context != null) {
      // Final argument true makes the dialog indeterminate; the dialog is kept so onPostExecute
      // can close it.
      progress = ProgressDialog.show(context, title, message, true);
    }
  }

  @Override
  protected void onPostExecute(Result o) {
    // Any exception from dismiss is swallowed so result delivery is not interrupted.
    try {
      if (progress != null)
        progress.dismiss();
    } catch (Exception e) {}
  }

  protected Context getContext() {
    return contextReference.get();
  }

}
