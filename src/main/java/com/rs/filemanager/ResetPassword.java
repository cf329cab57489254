/*
 * Screen for setting or answering a security question, chosen by the boolean extra "forgot". In
 * setup mode the user picks one of nine questions in the spinner and types an answer, and
 * editclick stores the answer, the question index and the prevPwd extra in the package-named
 * SharedPreferences before opening MainActivity. In forgot mode the stored question is shown as
 * text, and a matching answer clears the saved password and opens SetPassword with resetpwd set.
 * The Done label, the Enter key and the keyboard's Done action all end in editclick.
 */
package com.rs.filemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rs.filemanager.Activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ResetPassword extends AppCompatActivity {

    /**
     * selection tracks the spinner index; it starts at 0, the first question, which is also the
     * spinner's initial item.
     */
    int width, height, selection =0;
    Spinner spinner;
    boolean forgot;

    EditText editText;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView done, cancel, forgotTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();

        spinner=(Spinner)findViewById(R.id.spinner);
        done = (TextView)findViewById(R.id.textView3);
        cancel = (TextView)findViewById(R.id.textView);
        forgotTv = (TextView)findViewById(R.id.forgotTv);
        editText = (EditText)findViewById(R.id.editText);
        List<String> list  = new ArrayList<String>();
        forgotTv.setVisibility(View.GONE);
        list.add("What primary school did you attend?");
        list.add("Your father's name?");
        list.add("Your mother's name?");
        list.add("Your spouse's name?");
        list.add("What was the name of the first company you worked for?");
        list.add("What is your car's license plate number?");
        list.add("Your best childhood friend?");
        list.add("Where were you born?");
        // savedPosition indexes into this list, so inserting or reordering entries changes which
        // question is shown for an answer already saved.
        list.add("Custom problem");

        forgot = getIntent().getExtras().getBoolean("forgot");

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editclick();
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both key down and key up for Enter are consumed, but editclick runs only on
                // ACTION_UP, so one press submits once.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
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
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editclick();
                    return true;
                }
                return false;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!forgot) {
            ArrayAdapter questionsAdapter = new ArrayAdapter(ResetPassword.this,
                    android.R.layout.simple_spinner_item, list);
            questionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(questionsAdapter);
        }else {
            forgotTv.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            // Index 0 is used when no question was saved, which shows the first question.
            forgotTv.setText("" + list.get(preferences.getInt("savedPosition", 0)));
        }
        // In forgot mode the spinner is hidden and has no adapter, so selection stays 0 there.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selection = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Setup mode refuses an empty answer; forgot mode compares with String.equals, so the match is
     * exact and case-sensitive.
     */
    private void editclick(){
        if (!forgot) {
            if (!editText.getText().toString().equals("")) {
                editor.putString("saved_pwd", getIntent().getStringExtra("prevPwd"));
                editor.putString("savedName", editText.getText().toString());
                editor.putInt("savedPosition", selection);
                // commit writes synchronously, so the values are stored before MainActivity
                // starts.
                editor.commit();
                startActivity(new Intent(ResetPassword.this, MainActivity.class));
                finish();
            } else {
                Toast.makeText(ResetPassword.this, "Enter Some thing", Toast.LENGTH_SHORT).show();
            }
        }else {
            if (editText.getText().toString().equals(preferences.getString("savedName", ""))) {
                Intent i = new Intent(ResetPassword.this, SetPassword.class);
                i.putExtra("resetpwd",true);
                // Only the password is cleared; the stored question and answer remain, so the same
                // question can be answered again later.
                editor.putString("saved_pwd", "").commit();
                startActivity(i);
                finish();
            }else {
                Toast.makeText(ResetPassword.this, "Wrong Answer Try again", Toast.LENGTH_SHORT).show();
                // A wrong answer clears the field and keeps the screen open for another try.
                editText.setText("");
            }
        }
    }
}
