package com.rs.filemanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;

import com.rs.filemanager.Activities.MainActivity;

import com.rs.filemanager.host.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part for tests and the start: storage, granted permissions, the media store. */
public final class Host {
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            "com.android.alarm.permission.SET_ALARM", Manifest.permission.WRITE_SETTINGS};

    private Host() {
    }

    /** Points external storage at the given folder (created), grants the permissions a user accepts. */
    public static File setUp(File storage) {
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        return storage;
    }

    /** Writes a file with the given text under the storage root, creating its folders. */
    public static File file(String relative, String text) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), relative);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    /** The intent the launcher sends for this package. */
    public static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the activity the way the system does for an intent the app sent, e.g. from startActivity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the given one started last, started in turn. */
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from);
        }
        return follow(intent);
    }

    /** From the launcher: sets a password at the gate as a user does, enters it, returns the main screen. */
    public static MainActivity throughGate() throws ClassNotFoundException {
        SetPassword gate = follow(launchIntent());
        EditText password = gate.findViewById(R.id.password_edittext);
        Button ok = gate.findViewById(R.id.passok);
        password.setText("1234");
        ok.performClick();
        password.setText("1234");
        ((EditText) gate.findViewById(R.id.answer)).setText("school");
        ok.performClick();
        password.setText("1234");
        ok.performClick();
        MainActivity main = next(gate);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Lays a list or grid out tall enough for every row, as a screen would, and returns its rows. */
    public static List<View> rows(AbsListView list) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** Runs each AsyncTask's background part on a worker thread, as a device does, and waits for it;
     *  what it posts back runs when the main looper is idled. */
    public static void onWorkerThread() {
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            Thread worker = new Thread(command);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }
}
