/*
 * Shows the feedback screen by inflating activity_feed_back; it holds no state or logic of its
 * own.
 */
package com.belbetra.taskmanager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FeedBackActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);


    }

}
