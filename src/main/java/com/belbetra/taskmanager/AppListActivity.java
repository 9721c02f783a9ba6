/*
 * Shows every installed app that has a launch intent as a list row with its icon and label. It
 * leaves two choices to the subclass: the image on each row's button and what a tap on that button
 * does with the row's app. onCreate builds the app list once, before the list view exists, so an
 * app installed later appears only when the activity is created again. Subclasses supply only the
 * two abstract methods; the filtering and the row layout are shared.
 */
package com.belbetra.taskmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the apps that have a launcher entry, each in an ignore_list row with its icon and label,
 * as IgnoreActivity does; the subclass says what the row button shows and does.
 */
public abstract class AppListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PackageManager packageManager = getPackageManager();
        ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        // Flags 0 asks for no extra metadata. The launch-intent check then keeps only packages
        // with a launcher entry, so packages without a launcher activity drop out.
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                apps.add(info);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<ApplicationInfo>(this, R.layout.ignore_list, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated for every position, so each row's button gets its own
                // listener bound to that position's app.
                View row = getLayoutInflater().inflate(R.layout.ignore_list, parent, false);
                final ApplicationInfo app = getItem(position);
                ((ImageView) row.findViewById(R.id.icon_App)).setImageDrawable(app.loadIcon(packageManager));
                ((TextView) row.findViewById(R.id.name_App)).setText(app.loadLabel(packageManager));
                ImageButton button = (ImageButton) row.findViewById(R.id.btn_delete);
                button.setImageResource(buttonImage());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // app is the final local captured for this row, so a tap always reports
                        // the app shown in that row.
                        onAppButton(app);
                    }
                });
                return row;
            }
        });
        setContentView(list);
    }

    protected abstract int buttonImage();

    protected abstract void onAppButton(ApplicationInfo app);
}
