/*
 * Carries one listed item between screens as plain mutable fields behind getters and setters, with
 * no checks, copies or derived values. It holds the file name and path, a long timestamp, an image
 * as a Bitmap or a Drawable, and storage text and space. Lists of these sit in Utilities' static
 * fields, and the tests build volume entries from just a name and a path.
 */
package com.rs.filemanager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class Bean {
    private String fileName;
    private String path;
    private long time;
    private long song_length;
    private Bitmap bitmap;
    private Drawable drawable;
    private String memoryText;
    private float space;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSong_length(long song_length) {
        this.song_length = song_length;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getMemoryText() {
        return memoryText;
    }

    public void setMemoryText(String memoryText) {
        this.memoryText = memoryText;
    }

    public float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }
}
