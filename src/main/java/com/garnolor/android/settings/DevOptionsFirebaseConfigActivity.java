/*
 * Developer screen that lists every Firebase Remote Config value and can force a new fetch.
 * Loading and fetching both run as tasks built through TaskFactory and tagged with TAG. Their
 * result handlers receive the activity registered under TAG in onResume, and tasks under that tag
 * are cancelled in onPause. A finished fetch shows a toast and reloads the list, which is rendered
 * as HTML into one text view.
 */
package com.garnolor.android.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.util.ExecutionLimiterKt;

import java.util.Map;

import unnamed.TaskBuilder;
import unnamed.TaskFactory;
import unnamed.TaskFunction;
import unnamed.ClickListenerFactory;
import unnamed.HtmlHelper;
import unnamed.RemoteConfigHelper;
import unnamed.TaskResultHandler;

@SuppressLint("ActivityBaseClass")
public class DevOptionsFirebaseConfigActivity extends AppCompatActivity {

    /**
     * The same tag is used to run tasks and to register or cancel this activity in TaskFactory.
     */
    public static final String TAG = DevOptionsFirebaseConfigActivity.class.getSimpleName();

    public final void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.hrs_toolbar));

        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.DevOptions_Firebase_RemoteConfigValues);
        }
    }

    /**
     * Runs RemoteConfigHelper.getAllValues as a task and hands the resulting map to
     * showFirebaseValues through the result handler. The task ignores its context, query and
     * request id.
     */
    public final void loadFirebaseValues() {
        final TaskBuilder spiceManager = TaskFactory.create(this, "getAllFirebaseValues",
                DevOptionsFirebaseConfigActivity.class, Void.class);
        spiceManager.withTask((TaskFunction<Map, Void>) (context, query, requestId) -> RemoteConfigHelper.getAllValues());
        spiceManager.withResultHandler((TaskResultHandler<DevOptionsFirebaseConfigActivity, Map>) DevOptionsFirebaseConfigActivity::showFirebaseValues)
                .execute(null, DevOptionsFirebaseConfigActivity.TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_options_firebase_values_activity);
        setupToolbar();
        loadFirebaseValues();

        findViewById(R.id.forceRefetchButton).setOnClickListener(ClickListenerFactory.create(v -> fetchRemoteConfig()));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Passes handling through runOnceOnOptionsItemSelected with 600 as its first argument. The
        // home item finishes the activity, and every item is still passed to the superclass.
        return ExecutionLimiterKt.runOnceOnOptionsItemSelected(600, () -> {
            // handle the back button pressed inside the action bar
            if (menuItem.getItemId() == android.R.id.home) {
                finish();
            }
            return super.onOptionsItemSelected(menuItem);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels this screen's tasks when it leaves the foreground; onResume registers the
        // instance again under the same tag.
        TaskFactory.cancel(DevOptionsFirebaseConfigActivity.TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskFactory.register(DevOptionsFirebaseConfigActivity.TAG, this);
    }

    /**
     * The task returns null after RemoteConfigHelper.fetch, so the handler uses only its activity
     * argument to toast and call loadFirebaseValues.
     */
    public final void fetchRemoteConfig() {
        final TaskBuilder spiceManager =
                TaskFactory.create(this, "fetchRemoteConfig",
                        DevOptionsFirebaseConfigActivity.class, Void.class);
        spiceManager.withTask((TaskFunction<Object, Void>) (context, query, requestId) -> {
            RemoteConfigHelper.fetch();
            return null;
        });
        spiceManager.withResultHandler((TaskResultHandler<DevOptionsFirebaseConfigActivity, Object>) (activity, result) -> {
            Toast.makeText(activity, R.string.DevOptions_Firebase_RemoteConfigFetched,
                    Toast.LENGTH_SHORT).show();
            activity.loadFirebaseValues();
        }).execute(null, DevOptionsFirebaseConfigActivity.TAG);
    }

    /**
     * One line per entry, e.g. key a with value 1 gives "&#149; <b>a</b> : 1<br />". An empty map
     * leaves the text empty.
     */
    public final void showFirebaseValues(final Map<String, String> firebaseValues) {
        final TextView tvFirebaseValues = (TextView) findViewById(R.id.firebaseValuesTextView);
        final StringBuilder builder = new StringBuilder();
        for (final Map.Entry<String, String> entry : firebaseValues.entrySet()) {
            builder.append("&#149; <b>").append(entry.getKey()).append("</b>").append(" : ")
                    .append(entry.getValue()).append("<br />");
        }

        // The built string is parsed as HTML, so markup characters inside keys or values are
        // interpreted rather than shown literally.
        tvFirebaseValues.setText(HtmlHelper.fromHtml(builder.toString()));
    }
}
