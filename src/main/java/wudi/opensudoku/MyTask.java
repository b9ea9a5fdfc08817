/*
 * Runs DMethod.getPage off the main thread and posts the page text to the given Handler as a
 * message with what 0 and the text as obj. A failed read prints its stack trace and sends nothing,
 * so the handler never receives null.
 */
package wudi.opensudoku;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;

/** Fetches the page named by its first parameter and hands its text to the handler as message 0. */
public class MyTask extends AsyncTask<String, Void, String>
{
    private final Handler handler;

    public MyTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return DMethod.getPage(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String page) {
        if (page != null) {
            handler.obtainMessage(0, page).sendToTarget();
        }
    }
}
