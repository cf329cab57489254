/*
 * Holds process-wide state shared by the app's screens in static fields: per-category lists of
 * Bean entries, lists of path strings, album data, and search and selection values, plus two
 * helpers. Being static, the lists keep their contents across activities until code clears them.
 * That is why the tests clear or append to external_memoryList directly. adRequest builds an ad
 * request, and renameWithoutReplacing refuses a rename that would overwrite another file.
 */
package com.rs.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;

public class Utilities {
    public static Bitmap backgroundBitmap;
    public static String searchText = "";
    public static String picpath;
    public static int selectType;
    public static int position;
    public static int subposition;
    public static int value;

    public static ArrayList<Bean> audios = new ArrayList<>();
    public static ArrayList<Bean> videos = new ArrayList<>();
    public static ArrayList<Bean> apps_installed = new ArrayList<>();
    public static ArrayList<Bean> textFiles = new ArrayList<>();
    public static ArrayList<Bean> pdf = new ArrayList<>();
    public static ArrayList<Bean> compressed = new ArrayList<>();
    public static ArrayList<Bean> largeFiles = new ArrayList<>();
    public static ArrayList<Bean> apkFiles = new ArrayList<>();
    public static ArrayList<Bean> recent = new ArrayList<>();
    public static ArrayList<Bean> external_memoryList = new ArrayList<>();
    public static ArrayList<ArrayList<Bean>> recentList = new ArrayList<>();

    public static ArrayList<String> whatsappimages = new ArrayList<>();
    public static ArrayList<String> camera = new ArrayList<>();
    public static ArrayList<String> facebook = new ArrayList<>();
    public static ArrayList<String> messenger = new ArrayList<>();
    public static ArrayList<String> screenshots = new ArrayList<>();
    public static ArrayList<String> Favarates = new ArrayList<>();

    public static ArrayList<Album> mAlbumsList = new ArrayList<>();
    public static ArrayList<ArrayList<Details>> mAlbumsImages = new ArrayList<>();
    public static ArrayList<String> AlbumsPaths = new ArrayList<>();

    /**
     * Album and Details are inner, non-static classes, so creating one needs an enclosing
     * Utilities instance, as in utilities.new Album().
     */
    public class Album {
        public String id;
        public String name;
        public long coverID;
    }

    public class Details {
        public String id;
        public String name;
        public int imageId;
        public long coverID;
    }

    /**
     * An ad request that registers this device as a test device when its id can be read.
     * getDeviceId throws SecurityException without the phone-state permission.
     */
    public static AdRequest adRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        try {
            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null id is skipped and the permission failure is swallowed; either way the request
            // is still built.
            if (deviceId != null) {
                builder.addTestDevice(deviceId);
            }
        } catch (SecurityException e) {
        }
        return builder.build();
    }

    /**
     * Renames from to to unless another file already has that name. A change of letter case
     * alone is allowed, since on case-insensitive storage the "existing" file is from itself.
     */
    public static boolean renameWithoutReplacing(File from, File to) {
        // The exists check runs first and && short-circuits, so renameTo is not called when
        // another file holds the name. Renaming a.txt to an existing .hid returns false and leaves
        // both files. Notes.txt to notes.txt passes the check even when exists reports true.
        return (!to.exists() || to.getName().equalsIgnoreCase(from.getName())) && from.renameTo(to);
    }
}
