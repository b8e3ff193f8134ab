/*
 * Builds and shows the exit prompt in onCreate, with no layout of its own. setCancelable(false)
 * makes BACK and taps outside do nothing, so only a button leaves the screen.
 */
package com.syterel.volumebooster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Exit screen, opened by BACK on the menu: Yes closes the app, No returns to the menu.
 */
public class BackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity finishes this activity and every one below it in the task
                        // that shares its affinity, not just this screen.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new menu is started because the menu can finish itself when it opens
                        // this screen (see backOpensTheExitScreenOnlineOrWithExitJson).
                        startActivity(new Intent(BackActivity.this, MainsplshActivity.class));
                        finish();
                    }
                })
                .show();
    }
}
