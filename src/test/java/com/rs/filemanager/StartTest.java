/*
 * Checks the path from the launcher through the gate into MainActivity. The tab bar has Recent and
 * Categories, and Categories is selected both in the TabLayout and in the static
 * MainActivity.viewPager. A saved background file that does not decode as an image leaves
 * backImage empty and still reaches the same screen.
 */
package com.rs.filemanager;

import android.content.Context;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.rs.filemanager.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launcherGateOpensMainOnCategories() throws Exception {
        Host.setUp(tmp.newFolder("sdcard"));
        MainActivity main = Host.throughGate();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Recent", tabs.getTabAt(0).getText());
        assertEquals("Categories", tabs.getTabAt(1).getText());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundFileThatIsNoImageStillOpensMain() throws Exception {
        Host.setUp(tmp.newFolder("sdcard"));
        // The file has a .jpg name but text content, so decoding it as a bitmap fails.
        File broken = Host.file("Pictures/broken.jpg", "not an image");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("selectedbackground", broken.getPath()).commit();
        MainActivity main = Host.throughGate();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        // The app keeps running with no drawable set, and no exception stops the start.
        assertNull(((ImageView) main.findViewById(R.id.backImage)).getDrawable());
    }
}
