/*
 * Drives three features through their screens under Robolectric, against a temporary storage
 * folder. The first is the storage analyzer's sizes, free space and pie chart. The second is the
 * installed-apps list with back up, open and uninstall for one or several apps. The third is the
 * daily large-file scan that starts at boot and ends in a notification. setUp prepares storage
 * with Host and makes AsyncTask work run inline, so results exist once the main looper is idled.
 * Files get their sizes from content length, or from sparse for hundred-megabyte cases, and
 * install registers packages with the shadow package manager.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.intrusoft.scatter.PieChart;
import com.rs.filemanager.Activities.AnalyzerActivity;
import com.rs.filemanager.Activities.AppsFragmentActivity;
import com.rs.filemanager.Activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes drawing produce real pixels, which the pie chart check reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyzerAppsTest {
    /**
     * 1,048,576 bytes; 100 * MB is exactly the boundary the large-file tests probe.
     */
    private static final long MB = 1024 * 1024;
    /**
     * Thirty days back: 30L keeps 2,592,000,000 ms in long arithmetic, past int's limit. Files
     * aged this way stay out of the recent total, so only the unaged a.jpg counts there, as 8  B.
     */
    private static final long OLD = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File storage;
    private Application app;

    @Before
    public void setUp() throws Exception {
        storage = Host.setUp(tmp.newFolder("sdcard"));
        app = RuntimeEnvironment.getApplication();
        // Runnable::run makes each AsyncTask do its background work on the calling thread, so no
        // test has to wait for a worker.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void analyzerFromMenuShowsSizesSpaceChartAndOpensLargeAndRecent() throws Exception {
        // The shadow's blocks are 4096 bytes. 1,000,000 blocks are 4,096,000,000 bytes, 3.81 GiB
        // in total, and the 300,000 available blocks give the 1.14 GB free. The screen does not
        // show the 400,000 free blocks.
        ShadowStatFs.registerStats(storage, 1000000, 400000, 300000);
        Host.file("DCIM/Camera/a.jpg", "12345678");
        Host.file("Music/s.mp3", "123").setLastModified(OLD);
        Host.file("Movies/v.mp4", "1234567").setLastModified(OLD);
        Host.file("Documents/d.txt", "12345").setLastModified(OLD);
        Host.file("Download/x.apk", "1234").setLastModified(OLD);
        sparse("Backups/big.bin", 150 * MB).setLastModified(OLD);
        MainActivity main = main();
        AnalyzerActivity analyzer = analyzer(main);
        assertEquals("8  B", text(analyzer, R.id.imagesshowTV));
        assertEquals("3  B", text(analyzer, R.id.musicSize));
        assertEquals("7  B", text(analyzer, R.id.videosSize));
        assertEquals("5  B", text(analyzer, R.id.docshowTV));
        assertEquals("4  B", text(analyzer, R.id.appsshowTV));
        // Others is the used space less the categories: 700,000 used blocks are 2,867,200,000
        // bytes, minus the 27 category bytes, about 2.67 GiB.
        assertEquals("2.67  GB", text(analyzer, R.id.othersshowTV));
        assertEquals("Large:  150  MB", text(analyzer, R.id.largeShowTv));
        assertEquals("Recent  8  B", text(analyzer, R.id.recentshowTv));
        assertEquals("Total: 3.81GB", text(analyzer, R.id.totalTV));
        assertEquals("Free: 1.14GB", text(analyzer, R.id.freeTV));
        // used space is 70% of the total: the "others" slice (grey) covers 252 degrees from 3 o'clock
        PieChart chart = analyzer.findViewById(R.id.pie_chart);
        Bitmap pie = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(pie));
        // Both sample points lie r from the centre toward the right. The width serves for both
        // coordinates, so the chart must be square. The lower point sits 45 degrees clockwise from
        // 3 o'clock, inside the 252-degree others slice; the upper one sits at 315 degrees,
        // outside it.
        int c = chart.getWidth() / 2, r = chart.getWidth() / 5;
        assertEquals(0xFF9E9E9E, pie.getPixel(c + r, c + r));
        assertEquals(0xFFE0E0E0, pie.getPixel(c + r, c - r));

        analyzer.findViewById(R.id.more2).performClick();
        // More on the large row starts LargeFiles and finishes the analyzer, so the analyzer is
        // opened again from the menu before the recent row is tried.
        assertEquals(LargeFiles.class.getName(), shadowOf(analyzer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(analyzer.isFinishing());
        analyzer = analyzer(main);
        analyzer.findViewById(R.id.more4).performClick();
        // More on the recent row moves MainActivity's static pager to page 0 and finishes the
        // analyzer.
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertTrue(analyzer.isFinishing());
    }

    @Test
    public void analyzerSumsEachCategoryAndShowsFreeSpaceOnSmallVolumes() throws Exception {
        // 1000 and 1048 NUL characters, 2048 in all, which the music row shows as 2  KB.
        Host.file("Music/a.mp3", new String(new char[1000]));
        Host.file("Music/b.mp3", new String(new char[1048]));
        ShadowStatFs.registerStats(storage, 1000000, 100000, 100000);
        MainActivity main = main();
        AnalyzerActivity analyzer = analyzer(main);
        assertEquals("2  KB", text(analyzer, R.id.musicSize));
        assertEquals("Total: 3.81GB", text(analyzer, R.id.totalTV));
        // 100,000 available blocks are 409,600,000 bytes, 390.625 MiB, shown in MB rather than GB.
        assertEquals("Free: 390.625 MB", text(analyzer, R.id.freeTV));
        ShadowStatFs.registerStats(storage, 100000, 50000, 50000);
        analyzer = analyzer(main);
        // 100,000 blocks are 390.625 MiB, yet the total reads 0.38085938, which is 390 divided by
        // 1024. Likewise 50,000 free blocks, 195.3125 MiB, read as 195MB.
        assertEquals("Total: 0.38085938GB", text(analyzer, R.id.totalTV));
        assertEquals("Free: 195MB", text(analyzer, R.id.freeTV));
    }

    @Test
    public void analyzerTotalAndFreeSpaceAddUpTwoVolumes() throws Exception {
        ShadowStatFs.registerStats(storage, 1000000, 400000, 300000);
        File card = tmp.newFolder("card");
        ShadowStatFs.registerStats(card, 1000000, 400000, 300000);
        MainActivity main = main();
        // a second volume, as Tab2 lists a memory card it finds among the mounts
        Bean volume = new Bean();
        volume.setFileName("card");
        volume.setPath(card.getPath());
        // external_memoryList is static, so the added volume is there when the analyzer opens
        // next.
        Utilities.external_memoryList.add(volume);
        AnalyzerActivity analyzer = analyzer(main);
        // Two 1,000,000-block volumes give 8,192,000,000 bytes, 7.63 GiB in total. Their 2 ×
        // 300,000 available blocks are 2,457,600,000 bytes, 2.29 GiB free.
        assertEquals("Total: 7.63GB", text(analyzer, R.id.totalTV));
        assertEquals("Free: 2.29GB", text(analyzer, R.id.freeTV));
    }

    @Test
    public void appsTileListsUserAppsAndBacksUpUninstallsAndOpensOne() throws Exception {
        File apk = install("com.example.notes", "Notes", "base.apk", true);
        // The system package is installed only to check that it gets no row.
        install("com.android.system", "System", "base.apk", false);
        AppsFragmentActivity apps = apps();
        ListView list = apps.findViewById(R.id.listView_file);
        assertEquals(View.VISIBLE, list.getVisibility());
        View notes = row(list, "Notes");
        // The row icon is the ColorDrawable set for the package in install, identified by its
        // colour.
        assertEquals(0xFF336699, ((ColorDrawable) ((ImageView) notes.findViewById(R.id.imageView1)).getDrawable()).getColor());
        assertEquals(null, row(list, "System"));
        // Kept so the uninstall step can check that exactly one row goes.
        int count = list.getCount();

        notes.performClick();
        // Item 0 of the app's dialog backs up. The apk is copied to backUp under storage, named by
        // the label, and a toast names the folder.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("apk of com.example.notes", new String(Files.readAllBytes(new File(storage, "backUp/Notes.apk").toPath())));
        assertEquals("your app is back at : " + storage + "/backUp", ShadowToast.getTextOfLatestToast());

        notes.performClick();
        // Item 2 opens the app's launcher component. That start goes through the application, so
        // the intent is read from the app's shadow rather than the activity's.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), open.getComponent());

        notes.performClick();
        // Item 1 uninstalls and is tried last because it drops the row. It starts ACTION_DELETE
        // for the package and the list shrinks by one, while the apk file stays where it was.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent delete = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.notes", delete.getDataString());
        assertEquals(count - 1, list.getCount());
        assertTrue(apk.exists());
    }

    @Test
    public void appWithAStyledLabelIsListedByItsText() throws Exception {
        install("com.example.notes", "Notes", "base.apk", true);
        SpannableString styled = new SpannableString("Notes");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, styled.length(), 0);
        // Replaces the label with a bold SpannableString in the package manager's own record; the
        // row must still show the plain text Notes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.notes").applicationInfo.nonLocalizedLabel = styled;
        AppsFragmentActivity apps = apps();
        assertNotNull(row((ListView) apps.findViewById(R.id.listView_file), "Notes"));
    }

    @Test
    public void longPressSelectsAppsForBulkBackupAndUninstallInGrid() throws Exception {
        install("com.example.notes", "Notes", "base.apk", true);
        // This apk is not named base.apk, yet backup below still names the copy Old.apk after the
        // label.
        install("com.example.old", "Old", "com.example.old-1.apk", true);
        AppsFragmentActivity apps = apps();
        apps.findViewById(R.id.listgridbtn).performClick();
        AbsListView grid = apps.findViewById(R.id.gridView_files);
        assertEquals(View.VISIBLE, grid.getVisibility());
        ShadowLooper.idleMainLooper();
        Button backup = apps.findViewById(R.id.copy_sep), uninstall = apps.findViewById(R.id.delete_sep);
        // The backup button stays hidden until something is selected.
        assertEquals(View.GONE, backup.getVisibility());

        // A long press starts selection with Notes, and a plain tap on Old then adds it, so backup
        // and uninstall act on both.
        row(grid, "Notes").performLongClick();
        ShadowLooper.idleMainLooper();
        row(grid, "Old").performClick();
        assertEquals(View.VISIBLE, backup.getVisibility());
        backup.performClick();
        assertEquals("apk of com.example.notes", new String(Files.readAllBytes(new File(storage, "backUp/Notes.apk").toPath())));
        assertEquals("apk of com.example.old", new String(Files.readAllBytes(new File(storage, "backUp/Old.apk").toPath())));

        uninstall.performClick();
        List<String> deleted = new ArrayList<String>();
        // getNextStartedActivity removes each intent it returns, so the loop drains every
        // uninstall started and stops at null. The order is not checked.
        for (Intent i; (i = shadowOf(apps).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, i.getAction());
            deleted.add(i.getDataString());
        }
        assertEquals(2, deleted.size());
        assertTrue(deleted.contains("package:com.example.notes"));
        assertTrue(deleted.contains("package:com.example.old"));

        // switching to the list clears the ticks and the selection with them
        apps.findViewById(R.id.listgridbtn).performClick();
        ListView list = apps.findViewById(R.id.listView_file);
        ShadowLooper.idleMainLooper();
        // After the switch only Old is ticked, so uninstall starts one intent and the queue is
        // then empty.
        row(list, "Old").performClick();
        uninstall.performClick();
        assertEquals("package:com.example.old", shadowOf(apps).getNextStartedActivity().getDataString());
        assertEquals(null, shadowOf(apps).getNextStartedActivity());

        // X leaves selection mode, and a tap offers the app's own options again
        Button x = apps.findViewById(R.id.X);
        assertEquals(View.VISIBLE, x.getVisibility());
        x.performClick();
        assertEquals(View.GONE, backup.getVisibility());
        row(list, "Notes").performClick();
        // The single-app dialog offers back up first again, showing that X left selection mode.
        assertEquals("back up", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }

    @Test
    public void bootSetsDailyAlarmWhoseScanNotifiesAndOpensLargeFiles() throws Exception {
        // 120 MB in a subfolder is over the large-file limit, giving the scan one file to report.
        sparse("Movies/film.mkv", 120 * MB);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Calendar.HOUR is the 12-hour field, so 11 holds for both 11 AM and 11 PM; the next check
        // only requires the time to be still ahead.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(11, at.get(Calendar.HOUR));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // Firing the alarm's PendingIntent runs the scan. Exactly one notification is posted and
        // an alarm is still scheduled, peeked without removing it.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Large files find", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(alarms.peekNextScheduledAlarm());

        posted.get(0).contentIntent.send();
        // Tapping the notification opens LargeFiles, whose list holds the one file with its full
        // path.
        LargeFiles large = Host.follow(shadowOf(app).getNextStartedActivity());
        ListView list = large.findViewById(R.id.listView_file);
        assertEquals(1, list.getCount());
        assertEquals(new File(storage, "Movies/film.mkv").getPath(), ((Bean) list.getItemAtPosition(0)).getPath());
    }

    @Test
    public void largeMeansOver100MbInFoldersAndAtTheTopAndEachScanStartsAfresh() throws Exception {
        // Files of exactly 100 MB, in a folder and at the top, raise no notification: only sizes
        // above 100 MB count.
        sparse("Movies/exact.mkv", 100 * MB);
        sparse("top100.bin", 100 * MB);
        new RaiseReciver().onReceive(app, new Intent());
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());

        // 101 MB files, one two folders deep and one at the top, are both found.
        sparse("Movies/Old/big.mkv", 101 * MB);
        sparse("top101.bin", 101 * MB);
        new RaiseReciver().onReceive(app, new Intent());
        // Two scans in a row still leave one notification and two entries in the static
        // Utilities.largeFiles, so each scan rebuilds the list rather than appending.
        new RaiseReciver().onReceive(app, new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(notifications).size());
        List<String> names = new ArrayList<String>();
        for (Bean b : Utilities.largeFiles) {
            names.add(b.getFileName());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("big.mkv"));
        assertTrue(names.contains("top101.bin"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches only the list's current child views, so rows must be laid out first; returns null
     * when no row has that label.
     */
    private static View row(AbsListView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (label.equals(((TextView) v.findViewById(R.id.textView_file)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /**
     * setLength gives the file its size without writing content, so even 150 MB is quick to make.
     */
    private File sparse(String relative, long length) throws Exception {
        File f = new File(storage, relative);
        f.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(length);
        raf.close();
        return f;
    }

    /** Installs a package as the system has it: its apk under /data/app, a launcher activity, an icon. */
    private File install(String pkg, String label, String apkName, boolean user) throws Exception {
        // The apk sits at data/app/<package>-1/<apkName> under the temp root, holding the text
        // "apk of <package>", which the backup checks read back from the copy.
        File apk = new File(tmp.getRoot(), "data/app/" + pkg + "-1/" + apkName);
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), ("apk of " + pkg).getBytes("UTF-8"));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Flags 0 make a user app, while FLAG_SYSTEM marks a system app, which the apps list
        // leaves out.
        info.applicationInfo.flags = user ? 0 : ApplicationInfo.FLAG_SYSTEM;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // A MAIN/LAUNCHER filter on <package>.Main gives the package the entry point that the open
        // item starts.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xFF336699));
        return apk;
    }

    private AppsFragmentActivity apps() throws Exception {
        MainActivity main = main();
        // The apps tile on the main screen leads to the apps screen; idling the looper afterwards
        // lets its list load.
        main.findViewById(R.id.appsRelative).performClick();
        AppsFragmentActivity apps = Host.next(main);
        ShadowLooper.idleMainLooper();
        return apps;
    }

    private AnalyzerActivity analyzer(MainActivity main) throws Exception {
        // The analyzer item is fed to MainActivity's menu handler directly, through a fake menu
        // item.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.analyzer));
        AnalyzerActivity analyzer = Host.next(main);
        ShadowLooper.idleMainLooper();
        return analyzer;
    }

    private MainActivity main() throws Exception {
        return Host.throughGate();
    }
}
