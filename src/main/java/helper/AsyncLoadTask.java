/*
 * Runs doInBackground on a new thread and posts its result to onPostExecute on the main looper,
 * keeping a volatile status that other threads can poll.
 */
package helper;

import android.os.Handler;
import android.os.Looper;

// doInBackground runs on a background thread, onPreExecute and onPostExecute on the main thread.
public abstract class AsyncLoadTask<Params, Progress, Result> {

	public enum TaskStatus {
		PENDING, RUNNING, FINISHED
	}

	private volatile TaskStatus status = TaskStatus.PENDING;

	public abstract Result doInBackground(Params... params);

	public void onPreExecute() {
	}

	public void onPostExecute(Result result) {
	}

	public void onProgressUpdate(Progress... values) {
	}

	public TaskStatus getStatus() {
		return status;
	}

	@SafeVarargs
	public final void execute(final Params... params) {
		// RUNNING is set before onPreExecute, and FINISHED only after onPostExecute returns, so a
		// poller that sees FINISHED also sees the result applied.
		status = TaskStatus.RUNNING;
		onPreExecute();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			final Result result = doInBackground(params);
			mainHandler.post(() -> {
				onPostExecute(result);
				status = TaskStatus.FINISHED;
			});
		}).start();
	}
}
