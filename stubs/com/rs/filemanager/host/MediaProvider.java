// Stand-in for the device's media store (a part of the device, not of this app): a ContentProvider
// for authority "media" answering queries on the images, audio and video EXTERNAL_CONTENT_URIs from
// the files under Environment.getExternalStorageDirectory(), rescanned on each query. Hidden names
// (leading dot) are skipped, as the device's scanner does. The host (tests/launcher) registers it.
// Selections: null, or "col = value" / "col = ?" terms joined by AND. Sort: "col [ASC|DESC], ...".
package com.rs.filemanager.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaProvider extends ContentProvider {

    private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "_display_name", "title",
            "bucket_id", "bucket_display_name", "date_added", "date_modified", "_size", "mime_type");
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "avi", "webm", "mov");
    private static final List<String> MIMES = Arrays.asList("jpg", "image/jpeg", "mp3", "audio/mpeg",
            "wav", "audio/x-wav", "m4a", "audio/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
            "avi", "video/x-msvideo", "mov", "video/quicktime");
    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*=\\s*(\\?|'(?:[^']|'')*'|-?\\d+)\\s*");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        // A three-segment path is required, so an item URI such as external/images/media/5 throws
        // here, while the device's media store answers it with that one row.
        if (segments.size() != 3 || !"external".equals(segments.get(0)) || !"media".equals(segments.get(2))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String kind = segments.get(1);
        List<String> extensions = "images".equals(kind) ? IMAGES : "audio".equals(kind) ? AUDIO
                : "video".equals(kind) ? VIDEO : null;
        if (extensions == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String mimeKind = "images".equals(kind) ? "image" : kind;
        List<Object[]> rows = new ArrayList<Object[]>();
        scan(Environment.getExternalStorageDirectory(), extensions, mimeKind, rows);
        filter(rows, selection, selectionArgs);
        sort(rows, sortOrder);

        String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
        int[] index = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            index[i] = column(columns[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[index[i]];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void scan(File dir, List<String> extensions, String mimeKind, List<Object[]> rows) {
        String[] names = dir.list();
        if (names == null) {
            return;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (name.startsWith(".")) {
                continue;
            }
            File file = new File(dir, name);
            if (file.isDirectory()) {
                scan(file, extensions, mimeKind, rows);
                continue;
            }
            int dot = name.lastIndexOf('.');
            String ext = name.substring(dot + 1).toLowerCase(Locale.US);
            if (dot <= 0 || !extensions.contains(ext)) {
                continue;
            }
            String path = file.getAbsolutePath();
            long seconds = file.lastModified() / 1000;
            int m = MIMES.indexOf(ext);
            // The _id is the absolute path's hash with the sign bit cleared, not a row id kept by
            // a database as in the device's media store.
            rows.add(new Object[]{(long) (path.hashCode() & 0x7fffffff), path, name, name.substring(0, dot),
                    (long) dir.getAbsolutePath().hashCode(), dir.getName(), seconds, seconds, file.length(),
                    m >= 0 && m % 2 == 0 ? MIMES.get(m + 1) : mimeKind + "/" + ext});
        }
    }

    private static int column(String name) {
        int i = COLUMNS.indexOf(name);
        if (i < 0) {
            throw new IllegalArgumentException("Unknown column " + name);
        }
        return i;
    }

    private static void filter(List<Object[]> rows, String selection, String[] selectionArgs) {
        if (selection == null || selection.trim().length() == 0) {
            return;
        }
        int arg = 0;
        for (String term : selection.split("(?i)\\s+AND\\s+")) {
            Matcher m = TERM.matcher(term);
            if (!m.matches()) {
                throw new IllegalArgumentException("Unsupported selection " + selection);
            }
            int col = column(m.group(1));
            String value = m.group(2);
            if (value.equals("?")) {
                value = selectionArgs[arg++];
            } else if (value.startsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (!value.equals(String.valueOf(rows.get(i)[col]))) {
                    rows.remove(i);
                }
            }
        }
    }

    private static void sort(List<Object[]> rows, String sortOrder) {
        if (sortOrder == null || sortOrder.trim().length() == 0) {
            return;
        }
        String[] keys = sortOrder.trim().split("\\s*,\\s*");
        final int[] cols = new int[keys.length];
        final boolean[] desc = new boolean[keys.length];
        for (int i = 0; i < keys.length; i++) {
            String[] parts = keys[i].split("\\s+");
            cols[i] = column(parts[0]);
            desc[i] = parts.length > 1 && parts[1].equalsIgnoreCase("DESC");
        }
        Collections.sort(rows, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                for (int i = 0; i < cols.length; i++) {
                    Object x = a[cols[i]];
                    Object y = b[cols[i]];
                    int c = x instanceof Long ? ((Long) x).compareTo((Long) y) : ((String) x).compareTo((String) y);
                    if (c != 0) {
                        return desc[i] ? -c : c;
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike the device's media store, which returns a MIME type for
        // its URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns null, where the device's media store adds a row and returns
        // its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0, where the device's media store removes the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows updated, unlike the device's media store.
        return 0;
    }
}
