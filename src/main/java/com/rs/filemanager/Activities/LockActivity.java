/*
 * Shows a four-digit PIN pad that either creates a PIN on first use or checks typed digits against
 * the PIN stored under "saved_pwd" in the app's private SharedPreferences. onCreate wires the
 * digit, backspace and clear buttons to onClick and sizes keys and indicator dots from the screen
 * width. onClick appends digits to pwd and counts them in click_count, buttonselect mirrors that
 * count on four indicator dots, and validation runs when the fourth digit arrives. Setup mode
 * needs two matching entries, tracked by entryCount and fstpwd, before saving; check mode finishes
 * on a match and resets on a mismatch.
 */
package com.rs.filemanager.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rs.filemanager.R;

public class LockActivity extends Activity implements View.OnClickListener {

    /**
     * Digit keys; each one appends its own digit to pwd in onClick.
     */
    Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
    /**
     * Indicator dots that buttonselect fills from left to right as digits are entered; they get no
     * click listener, so tapping them does nothing here.
     */
    Button second_check, first_check, third_check, fourth_check;
    Button back_space, clear;
    /**
     * pwd holds the digits typed so far, at most four; fstpwd keeps the first setup entry so the
     * second entry can be compared to it.
     */
    String pwd,fstpwd;
    int width, height;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * entryCount is 0 before the first setup entry and 1 after it; click_count always matches
     * pwd.length() and drives the indicator dots.
     */
    int entryCount,click_count;
    TextView toptext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_newtype);
        // The preferences file is named after the package; throughout the class an empty or absent
        // "saved_pwd" means setup mode.
        pref = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE);
        entryCount = 0;
        pwd = "";

        editor = pref.edit();
        button0 = (Button) findViewById(R.id.button0);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button5 = (Button) findViewById(R.id.button5);
        button6 = (Button) findViewById(R.id.button6);
        button7 = (Button) findViewById(R.id.button7);
        button8 = (Button) findViewById(R.id.button8);
        button9 = (Button) findViewById(R.id.button9);
        back_space = (Button) findViewById(R.id.back_space);
        clear = (Button) findViewById(R.id.clear);

        first_check = (Button) findViewById(R.id.first_check);
        second_check = (Button) findViewById(R.id.second_check);
        third_check = (Button) findViewById(R.id.third_check);
        fourth_check = (Button) findViewById(R.id.fourth_check);

        first_check.setBackgroundResource((R.drawable.round_button));
        second_check.setBackgroundResource((R.drawable.round_button));
        third_check.setBackgroundResource((R.drawable.round_button));
        fourth_check.setBackgroundResource((R.drawable.round_button));

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button0.setOnClickListener(this);

        back_space.setOnClickListener(this);
        clear.setOnClickListener(this);
        toptext = (TextView) findViewById(R.id.toptext);


        // No stored PIN yet, so the screen starts in setup mode and asks for a new PIN.
        if (pref.getString("saved_pwd", "").equals("")) {
            toptext.setText("Please set password first");
        }


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;


        ViewGroup.LayoutParams layout = first_check.getLayoutParams();
        // Dots are one fifteenth of the screen width, truncated by integer division; for example a
        // 1080 px wide screen gives 72 px squares.
        layout.height = width / 15;
        layout.width = width / 15;

        layout = second_check.getLayoutParams();
        layout.width = width / 15;
        layout.height = width / 15;

        layout = third_check.getLayoutParams();
        layout.width = width / 15;
        layout.height = width / 15;

        layout = fourth_check.getLayoutParams();
        layout.width = width / 15;
        layout.height = width / 15;


        // Keys are one fifth of the screen width; for example 1080 / 5 gives 216 px squares.
        layout = button1.getLayoutParams();
        layout.height = width / 5;
        layout.width = width / 5;

        layout = button2.getLayoutParams();
        layout.height = width / 5;
        layout.width = width / 5;

        layout = button3.getLayoutParams();
        layout.height = width / 5;
        layout.width = width / 5;

        layout = button4.getLayoutParams();
        layout.height = width / 5;
        layout.width = width / 5;

        layout = button5.getLayoutParams();
        layout.height = width / 5;
        layout.width = width / 5;

        layout = button6.getLayoutParams();
        layout.height = width / 5;
        layout.width = width / 5;

        layout = button7.getLayoutParams();
        layout.height = width / 5;
        layout.width = width / 5;

        layout = button8.getLayoutParams();
        layout.height = width / 5;
        layout.width = width / 5;

        layout = button9.getLayoutParams();
        layout.height = width / 5;
        layout.width = width / 5;

        layout = button0.getLayoutParams();
        layout.height = width / 5;
        layout.width = width / 5;

    }


    @Override
    public void onClick(View v) {
        // Once four digits are in, further digit taps are ignored until backspace, clear or
        // validation lowers the count, so pwd never exceeds four characters.
        if (click_count >= 4 && v.getId() != R.id.back_space && v.getId() != R.id.clear) {
            return;
        }
        switch (v.getId()) {
            case R.id.button0:
                pwd = pwd + "0";
                click_count = click_count + 1;
                buttonselect();

                // Only the tap that brings the count to exactly four calls validation, so each
                // complete entry is checked once.
                if(click_count==4){
                    validation();
                }
                break;


            case R.id.button1:
                pwd = pwd + "1";
                click_count = click_count + 1;
                buttonselect();

                if(click_count==4){
                    validation();
                }
                break;

            case R.id.button2:
                pwd = pwd + "2";
                click_count = click_count + 1;
                buttonselect();

                if(click_count==4){
                    validation();
                }

                break;

            case R.id.button3:
                pwd = pwd + "3";
                click_count = click_count + 1;
                buttonselect();

                if(click_count==4){
                    validation();
                }
                break;

            case R.id.button4:
                pwd = pwd + "4";
                click_count = click_count + 1;
                buttonselect();

                if(click_count==4){
                    validation();
                }
                break;

            case R.id.button5:
                pwd = pwd + "5";
                click_count = click_count + 1;
                buttonselect();

                if(click_count==4){
                    validation();
                }
                break;

            case R.id.button6:
                pwd = pwd + "6";
                click_count = click_count + 1;
                buttonselect();

                if(click_count==4){
                    validation();
                }
                break;

            case R.id.button7:
                pwd = pwd + "7";
                click_count = click_count + 1;
                buttonselect();

                if(click_count==4){
                    validation();
                }
                break;

            case R.id.button8:
                pwd = pwd + "8";
                click_count = click_count + 1;
                buttonselect();

                if(click_count==4){
                    validation();
                }
                break;

            case R.id.button9:
                pwd = pwd + "9";
                click_count = click_count + 1;
                buttonselect();

                if(click_count==4){
                    validation();
                }
                break;

            case R.id.back_space:
                // The guard stops substring(0, -1) on an empty pwd; for example pwd "123" with
                // count 3 becomes "12" with count 2.
                if(click_count!=0) {
                    click_count = click_count - 1;
                    int pwdlength= pwd.length();
                    pwd = pwd.substring(0,pwdlength-1);
                    buttonselect();
                }
                break;

            // Resets pwd and the count together so they stay in step and all dots go empty.
            case R.id.clear:
                pwd = "";
                click_count =0;
                buttonselect();
                break;
        }
    }




    @Override
    public void onBackPressed() {
        // With a PIN set, back does not return to the previous screen: it finishes this activity
        // and the one held in MainActivity.mainActivity, then opens the home screen in a new task;
        // in setup mode it only closes this screen.
        if(!pref.getString("saved_pwd", "").equals("")) {
            MainActivity.mainActivity.finish();
            finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else{
            finish();
        }
    }




    /**
     * Maps click_count 0 to 4 onto the dots: the first click_count dots get select_color and the
     * rest round_button, so a count of 2 fills the first two dots; any other value leaves the dots
     * unchanged.
     */
    private void buttonselect(){
        switch(click_count){
            case 0:
                first_check.setBackgroundResource((R.drawable.round_button));
                second_check.setBackgroundResource((R.drawable.round_button));
                third_check.setBackgroundResource((R.drawable.round_button));
                fourth_check.setBackgroundResource((R.drawable.round_button));
                break;

            case 1:
                first_check.setBackgroundResource((R.drawable.select_color));
                second_check.setBackgroundResource((R.drawable.round_button));
                third_check.setBackgroundResource((R.drawable.round_button));
                fourth_check.setBackgroundResource((R.drawable.round_button));
                break;

            case 2:
                first_check.setBackgroundResource((R.drawable.select_color));
                second_check.setBackgroundResource((R.drawable.select_color));
                third_check.setBackgroundResource((R.drawable.round_button));
                fourth_check.setBackgroundResource((R.drawable.round_button));
                break;

            case 3:
                first_check.setBackgroundResource((R.drawable.select_color));
                second_check.setBackgroundResource((R.drawable.select_color));
                third_check.setBackgroundResource((R.drawable.select_color));
                fourth_check.setBackgroundResource((R.drawable.round_button));
                break;

            case 4:
                first_check.setBackgroundResource((R.drawable.select_color));
                second_check.setBackgroundResource((R.drawable.select_color));
                third_check.setBackgroundResource((R.drawable.select_color));
                fourth_check.setBackgroundResource((R.drawable.select_color));

                break;
        }
    }


    /**
     * Picks check or setup mode by whether "saved_pwd" is empty, then posts the work with a delay
     * on a Handler bound to the calling thread's looper, so the filled fourth dot stays visible
     * before the result is shown.
     */
    private void validation(){

        if (!pref.getString("saved_pwd", "").equals("")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The stored PIN is read again when the delayed task runs, and pwd is compared
                    // as it stands at that moment.
                    String str = pref.getString("saved_pwd", "");
                    if (str.equals(pwd)) {

                        Toast.makeText(getApplicationContext(),"ok",Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // On a mismatch, the count, the digits and the dots are all reset for a
                        // fresh attempt; nothing limits the number of attempts.
                        click_count = 0;
                        pwd = "";
                        buttonselect();
                        Toast.makeText(getApplicationContext(),"incorrect pwd",Toast.LENGTH_SHORT).show();
                    }

                }
            }, 300);

        } else {

            // No password saved yet: first entry is stored, second entry must match it
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    // First setup entry: keep it in fstpwd, ask for it again and clear the input,
                    // so the next four digits form the confirmation.
                    if(entryCount==0){
                        toptext.setText("Plase re enter your password");
                        entryCount = entryCount + 1;
                        fstpwd = pwd;
                        click_count=0;
                        pwd="";
                        buttonselect();
                    }
                    else{
                        // On a match the PIN is written with commit(), which saves before
                        // returning, and the screen closes; on a mismatch entryCount stays 1 and
                        // fstpwd is kept, so the next entry is compared against the same first
                        // entry.
                        if(pwd.equals(fstpwd)){
                            editor.putString("saved_pwd", pwd).commit();
                            Toast.makeText(getApplicationContext(),"pwd saved",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else{
                            toptext.setText("Password not matched reenter again");
                            click_count=0;
                            pwd = "";
                            buttonselect();
                        }
                    }
                }
            }, 1000);
        }
    }



}
