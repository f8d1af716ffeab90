/*
 * Hosts the app's five tab pages in a ViewPager, shows a banner ad, and asks a server whether a
 * newer build exists. onCreate seeds the rating preferences on first launch, builds a bottom
 * dialog listing time slots, keeps tabs and pager on the same index, then starts CheckVersionTask
 * once. That task fetches version data on a worker thread, trying a mirror when the first body is
 * empty. onPostExecute turns the reply into a forced-install or optional-update dialog. Back
 * presses go through a confirm dialog that, depending on stored preferences, may first ask for a
 * store rating.
 */
package com.ralvoto.lacakresijne;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import adapter.TabsPagerAdapter;
import adapter.TimingAdapter;

import okhttp3.Request;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import shipping.CekOngkirFragment;
import shipping.CekResiFragment;
import shipping.KursFragment;
import shipping.PanduanFragment;
import shipping.ResiListFragment;

public class MainActivity extends AppCompatActivity implements CekResiFragment.OnCekResiListener,
        CekOngkirFragment.OnFragmentInteractionListener, ResiListFragment.OnResiListListener, PanduanFragment.OnPanduanListener, KursFragment.OnKursListener{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabsPagerAdapter pagerAdapter;
    Typeface typeface;

    private TextView todayText;
    private TextView tomorrowText;
    private FrameLayout okFrame;
    private LinearLayout dialogLayout;
    private RecyclerView timingRecycler;
    private TimingAdapter timingAdapter;
    private Dialog bottomDialog;

    /**
     * Default shared preferences holding the string flags "req_fail", "req_success" and
     * "status_star_comment", each seeded to "0" in onCreate.
     */
    SharedPreferences prefs;

    private String[] timeSlots = new String[]{"9 TO 10 am",
            "10 to 11 am",
            "11 to 12 am",
            "12 to 1 pm",
            "1 to 2 pm",
            "2 to 3 pm",
            "3 to 4 pm"
    };
    private final ArrayList<String> timeList = new ArrayList<>();

    /**
     * Guards the version check so it starts once per activity instance; a recreated activity has a
     * fresh field and checks again.
     */
    private boolean updateChecked = false;
    /**
     * Kept so onDestroy can cancel a check still in flight.
     */
    private AsyncTask<String, String, String> checkVersionTask;

    /**
     * Sent as the ver parameter of the version request; onCreate sets it to "1".
     */
    String appVersion;

    /**
     * Falls back to an empty string if getPackageName throws; the result feeds store links and the
     * version query.
     */
    private String getAppPackageName(){
        String name="";
        try {
            name=getPackageName();
        }catch (Exception e){
            e.printStackTrace();
        }
        return name;
    }
    /**
     * Reads the installed versionName, which is sent as the code parameter and compared against
     * the server's current_version.
     */
    private String getVersionName(){
        PackageManager p =getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = p.getPackageInfo(getPackageName(), 0);
        }catch(PackageManager.NameNotFoundException nn){
            nn.printStackTrace();
        }
        return packageInfo.versionName;
    }

    // Used to load the 'native-lib' library on application startup.

    static {
        // A missing library is logged instead of failing class initialisation.
        try {
            System.loadLibrary("native-lib");
        }catch (UnsatisfiedLinkError e){
            Log.e("HelloC", "WARNING: Could not load native library: " + e.getMessage());
        }

    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String caapp();

    /**
     * Every attached fragment gets each result, not only the one that made the request, so each
     * fragment must check requestCode itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
        // The rating prompt appears only while req_fail is "0", req_success is anything other than
        // "0", and status_star_comment is still "0". With the values seeded in onCreate,
        // req_success is "0", so the plain exit dialog shows.
        if (
                     prefs.getString("req_fail", "").equals("0")
                &&   !prefs.getString("req_success", "").equals("0")
                &&   prefs.getString("status_star_comment", "").equals("0")
        ){
            builder.setTitle("Bintang dan Komentar");
            builder.setMessage("Apabila aplikasi ini menurut anda bermanfaat silahkan berikan bintang dan komentar, terimakasih");

            builder.setPositiveButton("Berikan bintang dan komentar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Setting status_star_comment to "1" breaks the third condition above, so the
                    // rating prompt is not offered again; commit writes synchronously before the
                    // store opens.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("status_star_comment", "1");
                    editor.commit();

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getAppPackageName())));
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Declining the rating exits the app: the task moves to the back, then the
                    // process is killed.
                    MainActivity.this.moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            });
            // The rating dialog can be closed only through its two buttons.
            builder.setCancelable(false);
        }else {
            // No passes a null listener, which only dismisses the dialog and stays in the app; Yes
            // ends the process the same way as declining a rating.
            builder.setMessage("Are you sure you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivity.this.moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    })
                    .setNegativeButton("No", null);
        }


        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appVersion="1";

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // An empty req_fail means the preferences were never seeded, so this runs only on first
        // launch and never overwrites later values.
        if (prefs.getString("req_fail", "").equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("req_fail", "0");
            editor.putString("req_success", "0");
            editor.putString("status_star_comment", "0");
            editor.commit();
        }


        AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_up_linear);

        // Copies the fixed slot labels into the list handed to TimingAdapter.
        for(int i=0;i<timeSlots.length; i++)
        {
            timeList.add(timeSlots[i]);
        }

        /***
         * Bottom sheet handling
         */

        bottomDialog = new Dialog(MainActivity.this, R.style.BottomDialog);
        // The title feature has to be requested before setContentView is called on the dialog
        // below.
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The animation is written into the live attributes first so that copyFrom carries it into
        // lp; setAttributes then applies it along with the full-size, bottom-anchored layout.
        bottomDialog.getWindow ().getAttributes ().windowAnimations = R.style.CustomDialogAnimation;
        lp.copyFrom(bottomDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        bottomDialog.getWindow().setAttributes(lp);

        bottomDialog.setCancelable(true);
        bottomDialog.setContentView(R.layout.dilaog_bottom);
        // These views come from the dialog's own content, so they resolve only after
        // setContentView on the dialog.
        todayText=(TextView) bottomDialog.findViewById(R.id.tvToday);
        tomorrowText=(TextView)bottomDialog.findViewById(R.id.tvTomorrow);
        okFrame=(FrameLayout)bottomDialog.findViewById(R.id.frameOk);
        dialogLayout=(LinearLayout)bottomDialog.findViewById(R.id.linearDialog);
        timingRecycler=(RecyclerView)bottomDialog.findViewById(R.id.rvTimings);
        // A horizontal layout manager lays the slots out in one scrolling row.
        final LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        timingRecycler.setLayoutManager(layoutManager);
        timingRecycler.setNestedScrollingEnabled(false);
        timingRecycler.setItemAnimator(new DefaultItemAnimator());
        timingRecycler.setHasFixedSize(false);
        timingAdapter = new TimingAdapter(MainActivity.this, timeList);
        timingRecycler.setAdapter(timingAdapter);



        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.customTab);
        // Tab order fixes page order: the pager adapter gets the tab count, and a tab's position
        // is used directly as the page index.
        tabLayout.addTab(tabLayout.newTab().setText("Cek Resi"));
        tabLayout.addTab(tabLayout.newTab().setText("Cek Ongkir"));
        tabLayout.addTab(tabLayout.newTab().setText("Daftar Resi"));
        tabLayout.addTab(tabLayout.newTab().setText("Kurs"));
        tabLayout.addTab(tabLayout.newTab().setText("Tutorial"));

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        // Child 0 of the TabLayout is the strip of tab views, and every TextView inside each tab
        // gets the Lato Light face. This has to run after the tabs are added, because only
        // existing tab views are changed.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface, Typeface.NORMAL);
                }
            }
        }

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        // This listener moves the tab indicator when the user swipes, and the tab listener below
        // moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });


        // The ads SDK is initialised with the string returned by the native caapp method before
        // the banner requests an ad.
        MobileAds.initialize(this, caapp());
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        if (!updateChecked) {
            updateChecked = true;
            // execute runs doInBackground on a worker thread and delivers its result to
            // onPostExecute on the main thread.
            checkVersionTask = new CheckVersionTask().execute();
        }

    }

    @Override
    protected void onDestroy() {
        // A check still running would show its dialog on this destroyed screen; a recreated
        // activity runs its own check.
        checkVersionTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Compares dotted version names part by part as numbers, so "1.10" is newer than "1.9". Parts
     * of digits compare by length first, then digit by digit.
     */
    private static int compareVersions(String a, String b) {
        // Dots split the names into parts; a part missing from the shorter name counts as "0", so
        // "1.2" and "1.2.0" compare equal.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            // For "10" against "9" the lengths differ, giving 2 - 1 = 1; for "12" against "19" the
            // lengths match and compareTo gives a negative value.
            int comp = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (comp != 0) return comp;
        }
        return 0;
    }

    /**
     * Fetches the version reply on a worker thread and, from it, shows an update dialog on the
     * main thread; an empty string means there was no usable reply.
     */
    class CheckVersionTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            try {

                // Connect and write give up after 10 seconds, and reads after 30; a timeout throws
                // and ends in the catch below.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10, TimeUnit.SECONDS);
                builder.writeTimeout(10, TimeUnit.SECONDS);
                builder.readTimeout(30, TimeUnit.SECONDS);
                final OkHttpClient client = builder.build();

                String getAppVersion = getVersionName();

                Request.Builder requestBuilder1 = new Request.Builder();
                // The primary query sends the package name, appVersion as ver, and the installed
                // versionName as code.
                requestBuilder1.url("http://update-check.example/_mob_cek_versi.php?app=" + getAppPackageName()+"&ver="+appVersion+"&code="+getAppVersion);
                requestBuilder1.get();
                requestBuilder1.addHeader("content-type", "application/x-www-form-urlencoded");

                Request request1 = requestBuilder1.build();

                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

                // execute blocks this worker thread until the whole body has been read into a
                // string.
                String response = client.newCall(request1).execute().body().string();
                if(response.equals("") || response==null || response.isEmpty() ){
                    // Fall back to the mirror server
                    Request.Builder requestBuilder2 = new Request.Builder();
                    // The mirror query carries the same app and ver values but no code parameter.
                    requestBuilder2.url("http://update-mirror.example/_mob_cek_versi.php?app=" + getAppPackageName()+"&ver="+appVersion);
                    requestBuilder2.get();
                    requestBuilder2.addHeader("content-type", "application/x-www-form-urlencoded");
                    Request request2 = requestBuilder2.build();
                    response = client.newCall(request2).execute().body().string();
                }
                return response;

            } catch (Exception e) {
                // Any failure during either request yields an empty string, which onPostExecute
                // ignores.
                e.printStackTrace();
                return "";
            }

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a non-empty reply containing "[" is handled. Removing every bracket turns a
            // one-element array such as [{"current_version":"1.3"}] into the object
            // {"current_version":"1.3"}, and brackets inside values are removed too.
            if (!result.equals("") && result.contains("[")) {
                result = result.replace("[", "").replace("]", "");
                try {

                    // getString throws JSONException when current_version, link_replace_app or
                    // force_replace is missing; the catch then drops the reply without showing a
                    // dialog.
                    JSONObject jsonResponse = new JSONObject(result);
                    String current_version = jsonResponse.getString("current_version");
                    String versionApp=getVersionName();

                    final String link = jsonResponse.getString("link_replace_app");

                    // The link is stored on modClas before either branch runs, so it is set even
                    // when no dialog follows.
                    modClas.lastResult =link;
                    AlertDialog.Builder builder;
                    // force_replace "Y" skips the version comparison and builds a non-cancellable
                    // dialog whose only button opens the store page named by link rather than this
                    // package.
                    if(jsonResponse.getString("force_replace").equals("Y")){
                        modClas.isLoaded = true;
                        builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Untuk dapat menggunakan aplikasi ini update");
                        builder.setPositiveButton("Install Aplikasi", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+link)));
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                    }else{
                        // Versions compare part by part as numbers. For example, "1.9" against
                        // "1.10" is negative, so the update dialog appears.
                        int comp=compareVersions(versionApp, current_version);
                        // A local build that is equal to or newer than current_version returns
                        // here, so no dialog is built.
                        if(comp<0){
                            builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("Ada update baru, silahkan perbarui aplikasi Anda");
                            builder.setPositiveButton("Update Aplikasi", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getAppPackageName())));
                                    dialog.dismiss();
                                }
                            });
                            // Cancel has an empty listener, so tapping it only dismisses the
                            // dialog.
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.setCancelable(false);
                        }else{
                            return;
                        }

                    }

                    // Repeats the choice made above, so the dialog is shown in exactly the two
                    // cases that built one.
                    if(jsonResponse.getString("force_replace").equals("Y")){
                        builder.show();
                    }else{
                        int comp=compareVersions(versionApp, current_version);
                        if(comp<0){
                            builder.show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
