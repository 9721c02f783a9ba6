/*
 * Copies the tapped app's installed APK file into this app's external files folder, named after
 * the package, and reports the path or the error in a long toast. The shared list screen supplies
 * the rows; this class fills in the button image and the copy.
 */
package com.belbetra.taskmanager.extractor;

import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.belbetra.taskmanager.AppListActivity;
import com.belbetra.taskmanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lists the launchable apps; a row's button backs the app up by copying its APK to
 * "packageName.apk" in this app's external files folder.
 */
public class ExtractActivity extends AppListActivity {

    @Override
    protected int buttonImage() {
        return R.drawable.ic_backup;
    }

    @Override
    protected void onAppButton(ApplicationInfo app) {
        File backup = new File(getExternalFilesDir(null), app.packageName + ".apk");
        // try-with-resources closes both streams, also on failure. An existing backup of the same
        // package is overwritten from the start.
        try (InputStream in = new FileInputStream(app.sourceDir);
             OutputStream out = new FileOutputStream(backup)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks and writes only the bytes each read returned.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            Toast.makeText(this, "Backed up to " + backup.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // Any IOException ends here with its message in the toast, including a missing source
            // or a target that cannot be written.
            Toast.makeText(this, "Backup failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
