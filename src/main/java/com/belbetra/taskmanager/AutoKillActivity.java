/*
 * Lists apps that have a launcher entry, either system or non-system ones, and lets the user tick
 * each to add or remove its package name in the string set AUTO_KILL_LIST kept in
 * MainActivity.sharedpakage. onCreate and each button call listApp, which filters the installed
 * applications by the systemApp switch and binds a fresh AutoKillAdapter. Each row reads the
 * stored set to pick its checkbox icon, and a tap reads it again, then writes back a copy with the
 * package added or removed. The reset button stores an empty set and redraws the list.
 */
package com.belbetra.taskmanager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AutoKillActivity extends AppCompatActivity {
    PackageManager packageManager;
    ArrayList<ApplicationInfo> installed_app;
    /**
     * Static, so the chosen tab (0 for non-system, 1 for system apps) outlives this activity
     * instance; onCreate does not reset it, so a new instance lists whatever was last picked.
     */
    private static Integer systemApp = 0;
    private Button bSysApp, bInsApp;
    private Button bRstApp;
    /**
     * These lists are static but replaced in onCreate; arrReadPakage mirrors the stored set after
     * each readPakage, and arrTemp is scratch space for addPakage and removePakage.
     */
    private static ArrayList<String> arrReset;
    private static ArrayList<String> arrReadPakage;
    private static ArrayList<String> arrTemp;
    ListView list_apps;
    AutoKillAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignore);

        packageManager = this.getPackageManager();

        bSysApp = (Button) findViewById(R.id.btnSysApp);
        bInsApp = (Button) findViewById(R.id.btnInsApp);
        bRstApp = (Button) findViewById(R.id.btnRstApp);

        this.arrReset = new ArrayList<String>();
        this.arrReadPakage = new ArrayList<String>();
        this.arrTemp = new ArrayList<String>();

        listApp();

        bInsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                systemApp = 0;
                listApp();
            }
        });

        bSysApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                systemApp = 1;
                listApp();
            }
        });

        bRstApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pakageReset();
                listApp();
            }
        });
    }

    /**
     * Keeps only apps with a launch intent, then splits them by the system flag: with systemApp 1
     * it keeps apps with FLAG_SYSTEM set, otherwise the rest. Comparing the masked flags with 1
     * works because FLAG_SYSTEM is bit 0, so the masked value is 0 or 1.
     */
    private ArrayList<ApplicationInfo> installAppAdapter(List<ApplicationInfo> inst) {
        ArrayList<ApplicationInfo> arrAppInfo = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo app : inst) {
            //only app which has launcher icon
            if (packageManager.getLaunchIntentForPackage(app.packageName)
                    != null) {
                try {
                    if (systemApp == 1) {
                        if ((app.flags & (ApplicationInfo.FLAG_SYSTEM)) == 1) {

                            // The app is added before the notify call, so on the first listing,
                            // while adapter is still null and that call throws, the catch below
                            // keeps the app and the loop going; on later listings it notifies the
                            // previous adapter, which listApp replaces anyway.
                            arrAppInfo.add(app);

                            //notify the array adapter about the change
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        if ((app.flags & (ApplicationInfo.FLAG_SYSTEM)) != 1) {

                            arrAppInfo.add(app);

                            //notify the array adapter about the change
                            adapter.notifyDataSetChanged();

                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        return arrAppInfo;
    }

    /**
     * Rebuilds the list from scratch each time: it re-queries installed apps and binds a new
     * adapter instead of updating the old one's data.
     */
    private void listApp() {
        list_apps = (ListView) findViewById(R.id.list_apps);

        installed_app = installAppAdapter(packageManager.
                getInstalledApplications(PackageManager.GET_META_DATA));

        adapter = new AutoKillAdapter(this, R.layout.ignore_list, installed_app);

        list_apps.setAdapter(adapter);
    }

    public class AutoKillAdapter extends ArrayAdapter<ApplicationInfo> {
        Activity context;
        int resource;
        List<ApplicationInfo> objects;
        PackageManager packageManager;

        public AutoKillAdapter(Activity context, int resource, List<ApplicationInfo> objects) {
            super(context, resource, objects);

            this.context = context;
            this.resource = resource;
            this.objects = objects;
            packageManager = context.getPackageManager();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call, ignoring convertView, so each visible row loads
            // its icon, label and the stored set again.
            View row = this.context.getLayoutInflater().inflate(this.resource, null);

            final ImageView icon = (ImageView) row.findViewById(R.id.icon_App);
            TextView name = (TextView) row.findViewById(R.id.name_App);
            final ImageButton btn_delete = (ImageButton) row.findViewById(R.id.btn_delete);
            // Reloads arrReadPakage from preferences; on first use, when AUTO_KILL_LIST is absent,
            // this also stores an empty set, which addPakage and removePakage rely on.
            readPakage();

            final ApplicationInfo pakage = this.objects.get(position);
            if (pakage != null) {
                icon.setImageDrawable(pakage.loadIcon(packageManager));
                name.setText(pakage.loadLabel(packageManager));
                // Default icon, replaced below once the stored set has been checked.
                btn_delete.setImageResource(R.drawable.ic_check_box_black_24dp);

                Integer flgHasIgnor = 0;
                for (Integer i = 0; i < arrReadPakage.size(); i++) {
                    // Only the exact package name marks the row, as removePakage drops only that.
                    if (pakage.packageName.equals(arrReadPakage.get(i))) {
                        flgHasIgnor = 1;
                    }
                }

                if (flgHasIgnor == 1) {
                    btn_delete.setImageResource(R.drawable.ic_check_box_black_24dp);
                }else {
                    btn_delete.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                }
            }

            // Re-reads the set at click time, so the toggle follows the stored state rather than
            // the state when the row was drawn. Example: a package absent from the set is added,
            // the box becomes ticked and the added toast shows; a second tap removes it again.
            btn_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    readPakage();
                    Integer flgHasIgnor = 0;
                    for (Integer i = 0; i < arrReadPakage.size(); i++) {
                        if (pakage.packageName.equals(arrReadPakage.get(i))) {
                            flgHasIgnor = 1;
                        }
                    }

                    if (flgHasIgnor == 1) {
                        removePakage(pakage.packageName);
                        btn_delete.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                        Toast.makeText(AutoKillActivity.this, R.string.removed_from_autoKillList, Toast.LENGTH_SHORT).show();
                    }else {
                        addPakage(pakage.packageName);
                        btn_delete.setImageResource(R.drawable.ic_check_box_black_24dp);
                        Toast.makeText(AutoKillActivity.this, R.string.added_to_autoKillList, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return row;
        }
    }

    /**
     * arrReset is cleared first, so the saved set is always empty. apply() updates the in-memory
     * preferences at once, so the listApp call that follows sees the empty set and draws every box
     * unticked.
     */
    private void pakageReset(){
        arrReset.clear();
        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        Set<String> mapStrings = new HashSet<String>();
        mapStrings.addAll(arrReset);
        editor.putStringSet("AUTO_KILL_LIST", mapStrings);
        editor.apply();
    }

    /**
     * When nothing is stored yet, it writes an empty set and leaves arrReadPakage empty; otherwise
     * it copies the stored names.
     */
    private void readPakage(){
        arrReadPakage.clear();
        Set<String> GetSetData = MainActivity.sharedpakage.getStringSet("AUTO_KILL_LIST", null);
        if (GetSetData == null) {
            pakageReset();
        }
        if (GetSetData == null) {
        }else {
            arrReadPakage.addAll(GetSetData);
        }
    }

    /**
     * Needs AUTO_KILL_LIST to exist, since addAll on a null set would throw; getView's readPakage
     * call makes sure of this before any tap. Adding a name already present leaves the stored set
     * unchanged once copied into the HashSet.
     */
    void addPakage(String pkgName) {
        arrTemp.clear();
        Set<String> GetSetData = MainActivity.sharedpakage.getStringSet("AUTO_KILL_LIST", null);

        arrTemp.addAll(GetSetData);
        arrTemp.add(pkgName);

        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        // A fresh HashSet is stored rather than changing the set getStringSet returned, since
        // SharedPreferences requires that returned set not be modified.
        Set<String> mapStrings = new HashSet<String>();
        mapStrings.addAll(arrTemp);
        editor.putStringSet("AUTO_KILL_LIST", mapStrings);
        editor.apply();

    }

    /**
     * Same read-copy-write steps as addPakage, with the same need for an existing set; removing an
     * absent name changes nothing, and since the names come from a set, remove drops the only
     * copy.
     */
    void removePakage(String pkgName) {
        arrTemp.clear();
        Set<String> GetSetData = MainActivity.sharedpakage.getStringSet("AUTO_KILL_LIST", null);

        arrTemp.addAll(GetSetData);
        arrTemp.remove(pkgName);

        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        Set<String> mapStrings = new HashSet<String>();
        mapStrings.addAll(arrTemp);
        editor.putStringSet("AUTO_KILL_LIST", mapStrings);
        editor.apply();

    }


}
