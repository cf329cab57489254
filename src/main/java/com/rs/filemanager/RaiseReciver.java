/*
 * On each alarm broadcast, scans external storage in the background for files larger than 100 MiB,
 * posts a notification that opens LargeFiles when any are found, and sets the alarm again for
 * 11:00 the next day. onReceive keeps the Context in a field because onPostExecute needs it after
 * the scan. Utilities.largeFiles holds the shared result: doInBackground clears it, onCall and the
 * recursive dir fill it, and onPostExecute reads its size.
 */
package com.rs.filemanager;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class RaiseReciver extends BroadcastReceiver {

    final int startupID = 1111111;
    /**
     * Set in onReceive before the task starts, then read on the main thread by onPostExecute to
     * build the notification.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        AlarmManager alarmManagerStartup = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        try {
            // The scan runs off the main thread, and onReceive returns right after rescheduling
            // without waiting for it.
            new EstimateAsync().execute();
            // The request code startupID and the RaiseReciver target match LargeFileReceiver's
            // PendingIntent, so set below replaces any alarm already pending instead of adding a
            // second one.
            PendingIntent pendingintent = PendingIntent.getBroadcast(context,
                    startupID, new Intent(context, RaiseReciver.class), 0);
            Calendar calendarStartup = Calendar.getInstance();

            // reschedule the scan for the next day
            calendarStartup.set(Calendar.MINUTE, 00);
            calendarStartup.set(Calendar.HOUR, 11);
            // The calendar is lenient, so a day past month end rolls over: setting day 32 on 31
            // January gives 1 February.
            calendarStartup.set(Calendar.DAY_OF_MONTH, calendarStartup.get(Calendar.DAY_OF_MONTH) + 1);
            alarmManagerStartup.set(AlarmManager.RTC_WAKEUP,
                    calendarStartup.getTimeInMillis(), pendingintent);
        } catch (Exception e) {
            Log.i("", "Exception : " + e);
        }

    }

    public class EstimateAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Clearing first keeps results from an earlier run out of this run's notification
            // check.
            Utilities.largeFiles.clear();
            File sdcard = Environment.getExternalStorageDirectory();
            // Each readable and writable entry under /storage is scanned as its own root, and when
            // none qualifies the external storage directory is scanned instead; the else branch
            // does the same with the parent of the external storage directory.
            if (new File("/storage").exists()) {
                boolean foundRoot = false;
                Log.i("", "storage");
                File list[] = new File("/storage").listFiles();
                // A null listing ends the loop at once and leaves foundRoot false.
                for (int i = 0; list != null && i < list.length; i++) {
                    if (list[i].canRead() && list[i].canWrite()) {
                        Log.e("pathsssssssssss", "" + list[i].toString());
                        String path = list[i].toString();
                        onCall(path);
                        foundRoot = true;
                    }
                }
                if (!foundRoot) {
                    onCall(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
            } else {
                boolean foundRoot = false;
                File list[] = new File(sdcard.getParent()).listFiles();
                for (int i = 0; list != null && i < list.length; i++) {
                    if (list[i].canRead() && list[i].canWrite()) {
                        Log.e("pathsssssssssss", "" + list[i].toString());
                        String path = list[i].toString();
                        onCall(path);
                        foundRoot = true;
                    }
                }
                if (!foundRoot) {
                    onCall(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
            }

            return null;
        }

        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (Utilities.largeFiles.size() > 0) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setSmallIcon(R.drawable.app_icon);
                builder.setContentTitle("Large files find");
                builder.setContentText("Top to free the space..");

                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                Intent resultIntent = new Intent(context,
                        LargeFiles.class);
                // The stack builder gives the LargeFiles screen its back stack when opened from
                // the notification; FLAG_UPDATE_CURRENT reuses an existing PendingIntent with
                // request code 0 and replaces its extras.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                        0, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(resultPendingIntent);
                // All of the app's shown notifications are removed first, then this one is posted
                // with id 0, so a later scan replaces it.
                notificationManager.cancelAll();
                notificationManager.notify(0,
                        builder.build());
            }
        }
    }

    /**
     * Each call appends eight empty lists to Utilities.recentList. Top-level files count as large
     * above 100 MiB, as files in subdirectories do in dir.
     */
    private void onCall(String root) {

        int i;
        for (i = 0; i < 8; i++) {
            ArrayList<Bean> recent = new ArrayList<>();
            Utilities.recentList.add(recent);
        }
        try {
            File f = new File(root);
            // If listFiles returns null, reading files.length throws inside the try and the outer
            // catch drops this root with nothing added.
            File[] files = f.listFiles();
            for (i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    try {
                        // dir throws out to here only when this subdirectory cannot be listed; the
                        // catch then skips it and continues with the next entry.
                        dir(new File(file.toString()));
                    } catch (Exception e) {

                    }
                } else {
                    // Integer division truncates. 105,906,175 bytes gives 100 and is left out, while
                    // 105,906,176 bytes gives 101 and is kept.
                    long mbs = file.length() / 1024L / 1024L;
                    if (mbs > 100.0F) {
                        Bean b = new Bean();
                        b.setFileName(file.getName());
                        b.setPath(file.toString());
                        Utilities.largeFiles.add(b);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Walks f depth-first and adds each file it reaches whose truncated MiB count is above 100 to
     * Utilities.largeFiles. Each entry has its own try, so a failing entry, or a nested directory
     * that cannot be listed, is skipped while its siblings are still checked; a null listing of f
     * itself throws out to the caller.
     */
    public void dir(File f) {
        File list[] = f.listFiles();
        for (int j = 0; j < list.length; j++) {
            try {
                if (list[j].isDirectory()) {
                    dir(list[j]);
                } else {
                    long mbs1 = list[j].length() / 1024L / 1024L;
                    if (mbs1 > 100.0) {
                        Log.e("size", "" + mbs1);
                        Bean b = new Bean();
                        b.setFileName(list[j].getName());
                        b.setPath(list[j].toString());
                        Utilities.largeFiles.add(b);
                    }
                }
            } catch (Exception e) {

            }
        }
    }


}
