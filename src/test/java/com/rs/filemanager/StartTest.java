package com.rs.filemanager;

import com.google.android.material.tabs.TabLayout;
import com.rs.filemanager.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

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
}
