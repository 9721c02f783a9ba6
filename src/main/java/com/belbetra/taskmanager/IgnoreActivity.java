/*
 * Lets the user mark launchable apps that kill passes must spare by editing the IGNORE_LIST string
 * set in MainActivity.sharedpakage, the same key AutoKillService reads. listApp rebuilds the list
 * view from installed apps. It shows either system or non-system apps, depending on the static
 * systemApp flag set by the two filter buttons. Each row rereads the stored set to choose a locked
 * or open lock icon. Its button toggles the package into or out of the set through addPakage or
 * removePakage. The reset button stores an empty set and redraws the list.
 */
package com.belbetra.taskmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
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

public class IgnoreActivity extends AppCompatActivity {

    public IgnoreListAdapter ignoreListAdapteradapter;

    public PackageManager ignorePackageManager;
    public ArrayList<ApplicationInfo> ignore_installed_app;
    public ListView ignore_list_apps;
    /**
     * Static, so the chosen filter (0 for installed apps, 1 for system apps) outlives a recreated
     * activity within the same process.
     */
    private static Integer systemApp = 0;

    private Button bSysApp, bInsApp, bRstApp;
    /**
     * Scratch lists: arrReset is always empty when stored, arrReadPakage mirrors the stored set
     * for the row icons, and arrTemp is the working copy for add and remove.
     */
    private static ArrayList<String> arrReset;
    private static ArrayList<String> arrReadPakage;
    private static ArrayList<String> arrTemp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignore);

        //app lists init
        ignore_list_apps = (ListView) findViewById(R.id.list_apps);
        ignorePackageManager = getPackageManager();


        //defined buttons
        bSysApp = (Button) findViewById(R.id.btnSysApp);
        bInsApp = (Button) findViewById(R.id.btnInsApp);
        bRstApp = (Button) findViewById(R.id.btnRstApp);


        //reset and readPakage Arraylist
        arrReset = new ArrayList<String>();
        arrReadPakage = new ArrayList<String>();
        arrTemp = new ArrayList<String>();

        // The first listing uses systemApp's current value, which is 0 unless an earlier instance
        // set it to 1.
        listApp();

        bInsApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                systemApp = 0;
                listApp();
            }
        });

        bSysApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                systemApp = 1;
                listApp();
            }
        });

        bRstApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The reset runs before listApp, so the rebuilt rows reread an empty set and all
                // show open locks.
                pakageReset();
                listApp();
            }
        });

    }

    /**
     * Keeps only apps with a launch intent. With systemApp 1 it keeps those whose FLAG_SYSTEM bit
     * is set; otherwise it keeps those without it. An app with flags 0x1 appears only under the
     * system filter.
     */
    private ArrayList<ApplicationInfo> installAppAdapter(List<ApplicationInfo> installed_app) {
        ArrayList<ApplicationInfo> appArray = new ArrayList<>();
        for (ApplicationInfo info : installed_app) {
            try {
                if (ignorePackageManager.getLaunchIntentForPackage(info.packageName) != null) {
                    if (systemApp == 1) {
                        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                            appArray.add(info);
                            ignoreListAdapteradapter.notifyDataSetChanged();
                        }
                    } else {
                        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                            appArray.add(info);
                            ignoreListAdapteradapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appArray;
    }

    //list App
    private void listApp() {
        // Each call builds a new list and a new adapter rather than updating the existing one, so
        // the whole view is redrawn.
        ignore_installed_app = installAppAdapter(ignorePackageManager.getInstalledApplications(PackageManager.GET_META_DATA));
        ignoreListAdapteradapter = new IgnoreListAdapter(this, R.layout.ignore_list, ignore_installed_app);
        ignore_list_apps.setAdapter(ignoreListAdapteradapter);


    }

    // clear the stored ignore list
    private void pakageReset() {
        arrReset.clear();
        SharedPreferences.Editor editor=MainActivity.sharedpakage.edit();
        Set<String> lstSet = new HashSet<String>();
        lstSet.addAll(arrReset);
        editor.putStringSet("IGNORE_LIST", lstSet);
        // Stores an empty set rather than removing the key, so later reads get an empty set
        // instead of null.
        editor.apply();
    }

    //readPakage list
    private void readPakage()
    {
        arrReadPakage.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("IGNORE_LIST", null);
        // lstSet is still null after the reset, so arrReadPakage stays empty for this call.
        if( lstSet == null){
            pakageReset();
        }
        if (lstSet != null) {
            arrReadPakage.addAll(lstSet);}


    }

    /**
     * Relies on IGNORE_LIST already existing; the readPakage call before each tap writes an empty
     * set when it is missing. A fresh HashSet is built because the set returned by getStringSet
     * must not be modified, and adding a name already present leaves one copy.
     */
    void addPakage(String pakage)
    {
        arrTemp.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("IGNORE_LIST", null);

        arrTemp.addAll(lstSet);
        arrTemp.add(pakage);
        SharedPreferences.Editor editor=MainActivity.sharedpakage.edit();
        Set<String> lstsave = new HashSet<String>();
        lstsave.addAll(arrTemp);
        editor.putStringSet("IGNORE_LIST", lstsave);
        editor.apply();

    }

    /**
     * Same copy-and-rewrite pattern as addPakage. ArrayList.remove drops the first equal entry,
     * and since the data comes from a set, that is the only one.
     */
    void removePakage(String pakage)
    {
        arrTemp.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("IGNORE_LIST", null);

        arrTemp.addAll(lstSet);
        arrTemp.remove(pakage);
        SharedPreferences.Editor editor=MainActivity.sharedpakage.edit();
        Set<String> lstsave = new HashSet<String>();
        lstsave.addAll(arrTemp);
        editor.putStringSet("IGNORE_LIST", lstsave);
        editor.apply();
    }

    // ListView Adapter
    public class IgnoreListAdapter extends ArrayAdapter<ApplicationInfo> {

        // Define used variables
        List<ApplicationInfo> objects;
        Activity context;
        int resource;
        PackageManager packageManager;

        // Constructor for adapter
        public IgnoreListAdapter(Activity context, int resource, List<ApplicationInfo> objects) {
            // The same list goes to the superclass, which uses it for the item count; it is also
            // kept in objects for getView.
            super(context, resource, objects);
            this.context = context;
            this.resource = resource;
            this.objects = objects;
            this.packageManager = context.getPackageManager();
        }

        // Build view for each entity
        public View getView(int position, View convertView, ViewGroup parent) {

            // New view
            View row = context.getLayoutInflater().inflate(resource, null);

            // Define all widgets of the row layout
            final ImageView icon = (ImageView) row.findViewById(R.id.icon_App);

            final TextView label = (TextView) row.findViewById(R.id.name_App);

            final ImageButton btn_delete = (ImageButton) row.findViewById(R.id.btn_delete);

            // Get entity based on position
            readPakage();
            // The readPakage call above rereads the stored set for every row drawn, so icons
            // reflect changes made by earlier taps.
            final ApplicationInfo pakage = objects.get(position);
            if (pakage != null) {


                // Set text for each widget based on entity data
                icon.setImageDrawable(pakage.loadIcon(packageManager));

                label.setText(pakage.loadLabel(packageManager));



                // This locked icon is only a default; the check below replaces it with the open
                // lock when the package is not stored.
                btn_delete.setImageResource(R.drawable.ic_lock_outline_black_18dp);
                boolean contain = false;
                for(int j = 0; j < arrReadPakage.size();j++){
                    // A row shows locked only if its exact package name is stored, as
                    // removePakage drops only that.
                    if(pakage.packageName.equals(arrReadPakage.get(j))){contain = true;}
                }
                if(contain == true){btn_delete.setImageResource(R.drawable.ic_lock_outline_black_18dp);}else{btn_delete.setImageResource(R.drawable.ic_lock_open_black_18dp);}
            }
            //Button delete click event
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rereads the store at tap time, so the toggle acts on the current set and not
                    // on the state when the row was drawn.
                    readPakage();
                    boolean contain = false;

                    for (int j = 0; j < arrReadPakage.size(); j++) {
                        if (pakage.packageName.equals(arrReadPakage.get(j))) {
                            contain = true;
                        }
                    }

                    // A stored package is removed and shown unlocked; an unstored one is added and
                    // shown locked. Two taps return the set to where it started.
                    if (contain == true) {
                        removePakage(pakage.packageName);
                        btn_delete.setImageResource(R.drawable.ic_lock_open_black_18dp);
                        Toast.makeText(IgnoreActivity.this, R.string.removed_from_ignorelsit, Toast.LENGTH_SHORT).show();
                    } else {
                        addPakage(pakage.packageName);
                        btn_delete.setImageResource(R.drawable.ic_lock_outline_black_18dp);
                        Toast.makeText(IgnoreActivity.this, R.string.added_to_ignorelsit, Toast.LENGTH_SHORT).show();

                    }
                }
            });

            return row;
        }
    }

    private class AsyncCaller extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog pdLoading = new ProgressDialog(IgnoreActivity.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tLoading...");
            pdLoading.show();
        }


        @Override
        protected Void doInBackground(Void... params) {

            listApp();

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //this method will be running on UI thread

            pdLoading.dismiss();

        }

    }

}
