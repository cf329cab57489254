/*
 * Drives the app's password screens under Robolectric: the SetPassword gate reached from the
 * launch intent, the ResetPassword security-question screen and the PIN-pad LockActivity. Each
 * test gets a new temporary sdcard folder through Host in setUp. Each test checks results through
 * view text, toasts, the preference file the screens write into ("saved_pwd", "savedName",
 * "savedPosition") and the activity started next. setPassword, pin and toptext hold the click
 * sequences that several tests share, and prefs opens the same preference file the screens use.
 */
package com.rs.filemanager;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rs.filemanager.Activities.LockActivity;
import com.rs.filemanager.Activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordGateTest {
    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so files one test writes
     * never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.setUp(tmp.newFolder("sdcard"));
    }

    /**
     * A width of 360dp by 640dp at xxhdpi (3x) gives 1080x1920 pixels. NATIVE graphics measures
     * real text, which the hint-width check after the reset relies on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void forgotPasswordResetsThroughTheSecurityQuestion() throws Exception {
        SetPassword gate = Host.follow(Host.launchIntent());
        ((Spinner) gate.findViewById(R.id.questions_list)).setSelection(2);
        setPassword(gate, "abcd", "Ann");

        // With a password already stored, a new launch lands on the gate in login mode, which the
        // hint confirms.
        gate = Host.follow(Host.launchIntent());
        EditText password = gate.findViewById(R.id.password_edittext);
        assertEquals("Enter your password", password.getHint().toString());
        password.setText("zzzz");
        gate.findViewById(R.id.passok).performClick();
        assertEquals(View.VISIBLE, gate.findViewById(R.id.forgotTv).getVisibility());
        // A second, fresh launch checks that the keyboard's Done action rejects a wrong password
        // the same way the OK button does.
        gate = Host.follow(Host.launchIntent());
        password = gate.findViewById(R.id.password_edittext);
        password.setText("zzzz");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Password doesn't match \n Enter Correct password",
                ((TextView) gate.findViewById(R.id.passwordtext)).getText().toString());
        View forgot = gate.findViewById(R.id.forgotTv);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();

        // Tapping the forgot link opens ResetPassword, which shows the question chosen when the
        // password was first set.
        ResetPassword reset = Host.next(gate);
        assertEquals("Your mother's name?", ((TextView) reset.findViewById(R.id.forgotTv)).getText().toString());
        EditText answer = reset.findViewById(R.id.editText);
        answer.setText("Bob");
        reset.findViewById(R.id.textView3).performClick();
        assertEquals("Wrong Answer Try again", ShadowToast.getTextOfLatestToast());
        // A wrong answer only shows a toast, and the screen stays open for another try.
        assertFalse(reset.isFinishing());
        answer.setText("Ann");
        reset.findViewById(R.id.textView3).performClick();

        // The right answer returns to the gate in new-password mode.
        gate = Host.next(reset);
        password = gate.findViewById(R.id.password_edittext);
        assertEquals("Enter your new password", password.getHint().toString());
        // The field must be at least as wide as the hint text plus its left and right compound
        // padding, so the new-password hint is not clipped on this screen size.
        assertTrue(password.getWidth() >= password.getPaint().measureText("Enter your new password")
                + password.getCompoundPaddingLeft() + password.getCompoundPaddingRight());
        // No answer is passed here, yet the name and question position from the first setup are
        // still in prefs afterwards.
        setPassword(gate, "wxyz", null);
        assertEquals("Ann", prefs().getString("savedName", ""));
        assertEquals(2, prefs().getInt("savedPosition", 0));
        // Logging in with the new password opens MainActivity.
        password.setText("wxyz");
        gate.findViewById(R.id.passok).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * On first start the gate refuses passwords shorter than 4 characters. The first valid entry
     * reveals the question block (qll). The confirming entry is refused while the answer is empty,
     * and again when it differs from the first entry. Nothing is saved and no activity starts.
     */
    @Test
    public void firstStartRefusesShortMismatchedOrUnansweredPasswords() throws Exception {
        SetPassword gate = Host.follow(Host.launchIntent());
        EditText password = gate.findViewById(R.id.password_edittext);
        Button ok = gate.findViewById(R.id.passok);
        password.setText("abc");
        ok.performClick();
        assertEquals("Enter minimum 4 characters", ShadowToast.getTextOfLatestToast());
        password.setText("abcd");
        ok.performClick();
        assertEquals(View.VISIBLE, gate.findViewById(R.id.qll).getVisibility());
        password.setText("abcd");
        ok.performClick();
        assertEquals("Answer The Question", ShadowToast.getTextOfLatestToast());
        ((EditText) gate.findViewById(R.id.answer)).setText("Ann");
        // The first entry "abcd" is still held after the missing-answer toast, so "abce" is
        // compared with it and refused.
        password.setText("abce");
        ok.performClick();
        assertEquals("Password not matched\n Enter again", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("saved_pwd", ""));
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    /**
     * When no PIN is stored, LockActivity asks for one twice. A mismatch keeps the first entry, so
     * entering 1234 again saves it. A new LockActivity then accepts only 1234, and a wrong PIN
     * leaves it open.
     */
    @Test
    public void lockSetsAPinTwiceThenAcceptsOnlyThatPin() throws Exception {
        LockActivity lock = startLock();
        assertEquals("Please set password first", toptext(lock));
        pin(lock, 1, 2, 3, 4);
        assertEquals("Plase re enter your password", toptext(lock));
        pin(lock, 1, 2, 3, 5);
        assertEquals("Password not matched reenter again", toptext(lock));
        pin(lock, 1, 2, 3, 4);
        assertEquals("pwd saved", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());

        lock = startLock();
        pin(lock, 9, 9, 9, 9);
        assertEquals("incorrect pwd", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        pin(lock, 1, 2, 3, 4);
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
    }

    /**
     * pin taps every digit before idling the looper, so the fifth tap lands before any posted
     * check runs. The 1234 that follows matches the first entry, which shows the 5 was dropped.
     */
    @Test
    public void lockIgnoresAFifthDigitTappedBeforeTheCheck() {
        LockActivity lock = startLock();
        pin(lock, 1, 2, 3, 4, 5);
        pin(lock, 1, 2, 3, 4);
        assertEquals("pwd saved", ShadowToast.getTextOfLatestToast());
    }

    /** Enters the password twice (with the answer, if given) on the gate's OK button. */
    private static void setPassword(SetPassword gate, String pwd, String answer) {
        // The first click records the entry and the second confirms it. The answer, when given, is
        // filled in between the two clicks because the question block only appears after the first
        // click.
        EditText password = gate.findViewById(R.id.password_edittext);
        password.setText(pwd);
        gate.findViewById(R.id.passok).performClick();
        if (answer != null) {
            ((EditText) gate.findViewById(R.id.answer)).setText(answer);
        }
        password.setText(pwd);
        gate.findViewById(R.id.passok).performClick();
        assertEquals(pwd, prefs().getString("saved_pwd", ""));
    }

    private static LockActivity startLock() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockActivity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready for clicks.
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    private static void pin(LockActivity lock, int... digits) {
        // ids is indexed by digit, so ids[d] is the button for d. A digit outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (int d : digits) {
            lock.findViewById(ids[d]).performClick();
        }
        // Advances the main looper by one second and runs the tasks due within it, so delayed
        // checks posted by the PIN pad have finished before the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String toptext(LockActivity lock) {
        return ((TextView) lock.findViewById(R.id.toptext)).getText().toString();
    }

    private static android.content.SharedPreferences prefs() {
        // The file is named after the package, and mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.rs.filemanager", 0);
    }
}
