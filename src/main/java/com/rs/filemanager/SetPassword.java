/*
 * Gates entry to MainActivity behind a stored password and lets the user create one. onCreate
 * reads the package-named SharedPreferences, builds the security question spinner, and wires the
 * button, the Enter key and the keyboard Done action. The button and editclick share count, fstpwd
 * and resetPwd to run a two-step enter-then-confirm flow. When saved_pwd is empty, the button
 * stores the password, and with resetPwd false it also stores the question index and answer. Once
 * saved_pwd is set, both paths compare the input with it and open MainActivity on a match, while
 * editclick sends a confirmed new password to ResetPassword instead of saving it.
 */
package com.rs.filemanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rs.filemanager.Activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SetPassword extends Activity {
    /**
     * Opened in onCreate on the file named after the package, the same file Settings writes, so
     * keys such as ispasswordenabled and saved_pwd are shared between the two screens.
     */
    SharedPreferences preferences;
    TextView textView;
    /**
     * Counts entries in the two-step flow: 0 means the next valid entry becomes the first
     * password, and any other value means the entry is compared with fstpwd; nothing here sets it
     * back to 0.
     */
    int count = 0;
    SharedPreferences.Editor editor;
    EditText editText, answer;
    Button button;
    Spinner questions_list;
    int width, height;
    /**
     * First entry of the two-step flow, captured when count goes from 0 to 1 and compared against
     * every later entry.
     */
    String fstpwd;
    RelativeLayout container_layout;
    LinearLayout qll;
    TextView forgotPwd;
    /**
     * resetPwd comes from the resetpwd extra; when true, it keeps the question panel hidden and
     * skips the answer check.
     */
    boolean resetPwd, isreset = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
        // Despite its name, a true ispasswordenabled (set by the Settings toggle) skips the
        // password and opens MainActivity straight away; finish() does not return, so the rest of
        // onCreate still runs.
        if (preferences.getBoolean("ispasswordenabled", false)) {
            Intent in = new Intent(SetPassword.this, MainActivity.class);
            startActivity(in);
            finish();
        }
        setContentView(R.layout.setpassword);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        editText = (EditText) findViewById(R.id.password_edittext);
        editText.setHintTextColor(Color.WHITE);
        textView = (TextView) findViewById(R.id.passwordtext);
        forgotPwd = (TextView) findViewById(R.id.forgotTv);
        button = (Button) findViewById(R.id.passok);
        answer = (EditText) findViewById(R.id.answer);

        container_layout = (RelativeLayout) findViewById(R.id.container_layout);
        qll = (LinearLayout) findViewById(R.id.qll);
        questions_list = (Spinner) findViewById(R.id.questions_list);
        // Both panels start hidden: the question row appears after the first entry of a new
        // password, and the input container appears once the permissions are held.
        qll.setVisibility(View.GONE);

        container_layout.setVisibility(View.GONE);

        List<String> questions = new ArrayList<String>();
        questions.add("What primary school did you attend?");
        questions.add("Your father's name?");
        questions.add("Your mother's name?");
        questions.add("Your spouse's name?");
        questions.add("What was the name of the first company you worked for?");
        questions.add("What is your car's license plate number?");
        questions.add("Your best childhood friend?");
        questions.add("Where were you born?");
        // The order matters because the selected position, not the text, is saved as
        // savedPosition, so reordering changes which question an existing savedPosition refers to.
        questions.add("Custom problem");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item, questions);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        questions_list.setAdapter(dataAdapter);


        // The container is shown at once only if all five permissions are already granted;
        // otherwise just the storage-write and phone-state permissions are requested under code
        // 100, and onRequestPermissionsResult decides what happens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "com.android.alarm.permission.SET_ALARM") ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {

            container_layout.setVisibility(View.VISIBLE);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 100);

        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Disables the button whenever the field becomes empty and enables it as soon as
                // it holds any text.
                if (TextUtils.isEmpty(editable)) {
                    button.setEnabled(false);
                } else {
                    button.setEnabled(true);
                }

            }
        });


        // getBoolean returns false when the extras lack resetpwd, so the flag stays false unless
        // the caller sets it.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            resetPwd = extras.getBoolean("resetpwd");

        } else {
            resetPwd = false;
        }
        // The label depends only on whether a password is stored, while the hint also considers
        // resetPwd, so during a reset the label reads Confirm while the hint asks for a new
        // password.
        if (preferences.getString("saved_pwd", "").equals("")) {
            textView.setText("Enter your password");
        } else {
            textView.setText("Confirm your password");
        }
        if (!preferences.getString("saved_pwd", "").equals("") && !resetPwd) {
            editText.setHint("Enter your password");
        } else {
            editText.setHint("Enter your new password");
        }

        forgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ResetPassword with forgot set to true, whereas editclick passes false
                // together with prevPwd.
                Intent intent = new Intent(SetPassword.this, ResetPassword.class);
                intent.putExtra("forgot", true);
                startActivity(intent);
                finish();
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter is consumed for both down and up events but handled only on ACTION_DOWN,
                // so one key press runs editclick once.
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        editclick();
                    }
                    return true;
                }
                return false;
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; other IME actions return false and fall through
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editclick();
                    return true;
                }
                return false;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button checks saved_pwd directly and ignores resetPwd here, unlike
                // editclick: with no stored password it runs the create-and-confirm flow, and
                // otherwise it acts as a login.
                if (preferences.getString("saved_pwd", "").equals("")) {
                    // The length check applies to both entries; shorter input only shows a toast
                    // and leaves count unchanged.
                    if (editText.getText().toString().length() >= 4) {
                        if (count == 0) {
                            count = count + 1;
                            fstpwd = editText.getText().toString();
                            editText.setText("");
                            editText.setHint("confirm password");
                            textView.setText("Confirm your password");
                            if (!resetPwd)
                                qll.setVisibility(View.VISIBLE);
                        } else {
                            // The answer is required only when creating a password outside a
                            // reset, matching the case in which qll was made visible.
                            if (TextUtils.isEmpty(answer.getText().toString()) && !resetPwd) {
                                answer.setError("Answer here.");
                                Toast.makeText(SetPassword.this, "Answer The Question", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // For example, a first entry of 1234 sets fstpwd, and a second entry
                            // of 1235 fails and clears the field. count stays 1, so the next try
                            // is again compared against 1234.
                            if (fstpwd.equals("" + editText.getText().toString())) {
                                // On a match, ispasswordenabled is set to false so the next
                                // onCreate does not skip this screen, and the first entry is
                                // stored as saved_pwd.
                                editor.putBoolean("ispasswordenabled", false).commit();
                                editor.putString("saved_pwd", fstpwd).commit();
                                if (!resetPwd) {
                                    // a reset keeps the saved question and answer
                                    editor.putString("savedName", answer.getText().toString()).commit();
                                    // The spinner index, not the question text, is stored, so it
                                    // stays tied to the order of the questions list.
                                    editor.putInt("savedPosition", questions_list.getSelectedItemPosition()).commit();
                                }
                                editor.commit();

                            } else {
                                editText.setText("");
                                textView.setText("Password not matched\n Enter again");
                                Toast.makeText(getApplicationContext(), "Password not matched\n Enter again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter minimum 4 characters", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // Login is an exact string comparison with the stored password; a wrong entry
                    // clears the field and reveals the forgot link.
                    if (preferences.getString("saved_pwd", "").equals(editText.getText().toString())) {
                        Intent in = new Intent(SetPassword.this, MainActivity.class);
                        startActivity(in);
                        finish();
                    } else {
                        forgotPwd.setVisibility(View.VISIBLE);
                        textView.setText("Password doesn't match \n Enter Correct password");
                        editText.setText("");
                    }
                }


            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 100 is handled, and grantResults follows the order of the two permissions
        // requested in onCreate: index 0 is storage write and index 1 is phone state. Denial of
        // either, or a cancelled request that yields a shorter array, finishes the activity.
        if (requestCode == 100) {
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                container_layout.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(SetPassword.this, "REQUIRED! PERMISSION", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Handles Enter and Done. With a stored password and no reset, it logs in like the button
     * does. Otherwise it runs the same two-step entry, but on a match it hands the password to
     * ResetPassword as prevPwd rather than writing it to preferences, and it neither shows nor
     * requires the security answer.
     */
    private void editclick() {
        if (!preferences.getString("saved_pwd", "").equals("") && !resetPwd) {
            if (preferences.getString("saved_pwd", "").equals(editText.getText().toString())) {
                Intent in = new Intent(SetPassword.this, MainActivity.class);
                startActivity(in);
                finish();
            } else {
                forgotPwd.setVisibility(View.VISIBLE);
                textView.setText("Password doesn't match \n Enter Correct password");
                editText.setText("");
            }
        } else {
            if (editText.getText().toString().length() >= 4) {
                if (count == 0) {
                    count = count + 1;
                    fstpwd = editText.getText().toString();
                    editText.setText("");
                    textView.setText("Confirm your password");
                } else {
                    if (fstpwd.equals("" + editText.getText().toString())) {
                        Intent intent = new Intent(SetPassword.this, ResetPassword.class);
                        // prevPwd carries the confirmed new password, and forgot set to false
                        // separates this path from the forgot-link path.
                        intent.putExtra("prevPwd", editText.getText().toString());
                        intent.putExtra("forgot", false);
                        startActivity(intent);
                        finish();

                    } else {
                        editText.setText("");
                        textView.setText("Password not matched\n Re enter again");
                        Toast.makeText(getApplicationContext(), "Password not matched\n Re enter again", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "Enter minimum 4 letters", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
