/*
 * Activity whose onCreate only calls the superclass, so it sets no content view of its own.
 */
package xyz.jalmevan.tasklist;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ViewVipActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
