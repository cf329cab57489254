package com.rs.filemanager;

import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.rs.filemanager.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launcherSetsPasswordThenOpensMainOnCategories() throws Exception {
        Host.setUp(tmp.newFolder("sdcard"));
        SetPassword gate = Host.follow(Host.launchIntent());
        EditText password = gate.findViewById(R.id.password_edittext);
        Button ok = gate.findViewById(R.id.passok);
        password.setText("1234");
        ok.performClick();
        password.setText("1234");
        ((EditText) gate.findViewById(R.id.answer)).setText("school");
        ok.performClick();
        password.setText("1234");
        ok.performClick();
        assertTrue(gate.isFinishing());
        MainActivity main = Host.next(gate);
        ShadowLooper.idleMainLooper();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Recent", tabs.getTabAt(0).getText());
        assertEquals("Categories", tabs.getTabAt(1).getText());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
    }
}
