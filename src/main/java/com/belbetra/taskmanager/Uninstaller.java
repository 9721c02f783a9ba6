package com.belbetra.taskmanager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

/**
 * Lists the launchable apps; a row's button asks the system to uninstall that app.
 */
public class Uninstaller extends AppListActivity {

    @Override
    protected int buttonImage() {
        return R.drawable.ic_uninstall;
    }

    @Override
    protected void onAppButton(ApplicationInfo app) {
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.packageName)));
    }
}
