/*
 * Robolectric tests of APPManaagerActivity, a list of installed apps with a native ad, sorting,
 * APK backup and per-row actions. installApps registers three packages with the shadow
 * PackageManager, each backed by a small temp file as its APK, and flags one of them FLAG_SYSTEM.
 * start waits for the list's adapter to be attached. row builds a bare View tagged with an adapter
 * position, and the click handlers act on that position. names reads app names in adapter order,
 * so the tests can look up positions and compare orderings.
 */
package com.solrivo.android.main.appmgr.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.solrivo.android.main.ads.admob.TemplateView;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import lists.AppAdapter;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * Temp directory holding the APK files, made anew before each test.
     */
    File apkDir;

    @Before
    public void installApps() throws Exception {
        apkDir = Files.createTempDirectory("apks").toFile();
        // The labels differ in case, "Zeta" and "alpha", so an ordering that ignores case puts
        // alpha first, while a plain String comparison would put Zeta first.
        install("com.example.zeta", "Zeta", 0);
        install("com.example.alpha", "alpha", 0);
        install("com.example.system", "System Tool", ApplicationInfo.FLAG_SYSTEM);
    }

    void install(String packageName, String label, int flags) throws Exception {
        File apk = new File(apkDir, packageName + ".apk");
        // The body "apk of <package>" is the content the backup test expects to find copied.
        Files.write(apk.toPath(), ("apk of " + packageName).getBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // sourceDir points at the temp APK whose bytes the backup test compares.
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts the screen and waits for its background load to attach the list. */
    static APPManaagerActivity start() throws InterruptedException {
        APPManaagerActivity activity = Robolectric.buildActivity(APPManaagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_Apps);
        // Up to 200 rounds of a 10 ms sleep plus a looper idle (about 2 s) wait for the adapter;
        // the activity is returned either way, so a load that never finishes leaves a null adapter
        // for the test to hit.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static String[] names(AppAdapter adapter) {
        String[] names = new String[adapter.getItemCount()];
        for (int i = 0; i < names.length; i++) names[i] = adapter.getItem(i).getAppName();
        return names;
    }

    static View row(int position) {
        View view = new View(RuntimeEnvironment.getApplication());
        // The click handlers get this view; its Integer tag is the adapter position they act on.
        view.setTag(position);
        return view;
    }

    @Test
    public void listsTheUserAppsWithANativeAd() throws Exception {
        APPManaagerActivity activity = start();
        AppAdapter adapter = (AppAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view_Apps)).getAdapter();
        // Exactly three rows are expected, among them Zeta and alpha.
        assertEquals(3, adapter.getItemCount());
        assertTrue(java.util.Arrays.asList(names(adapter)).containsAll(java.util.Arrays.asList("Zeta", "alpha")));

        ViewGroup container = activity.findViewById(R.id.templateContainer);
        // With ads allowed, the container is visible and its first child is a TemplateView.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof TemplateView);
    }

    @Test
    public void noNativeAdOnceAdsAreRemoved() throws Exception {
        // a40 is set before start, and the ad container must then end up with no child.
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "a40", true);
        APPManaagerActivity activity = start();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.templateContainer)).getChildCount());
    }

    @Test
    public void sortDialogOrdersTheListByName() throws Exception {
        APPManaagerActivity activity = start();
        AppAdapter adapter = (AppAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view_Apps)).getAdapter();
        // expected is the current names sorted ignoring case, so alpha precedes Zeta.
        String[] expected = names(adapter);
        java.util.Arrays.sort(expected, String.CASE_INSENSITIVE_ORDER);

        activity.onSortClick(row(0));
        shadowOf(Looper.getMainLooper()).idle();
        SimpleDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The loop keeps the dialog of the last DialogFragment found, which is cast to
            // SimpleDialog.
            if (f instanceof DialogFragment) dialog = (SimpleDialog) ((DialogFragment) f).getDialog();
        }
        android.widget.ListView items = findList(dialog.getWindow().getDecorView());
        // Choice 1 is clicked, then the positive button confirms, and the adapter must then hold
        // the names in case-insensitive order.
        items.getAdapter().getView(1, null, items).performClick();
        dialog.findViewById(Dialog.ACTION_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(expected, names(adapter));
    }

    /**
     * Depth-first search that returns the first ListView met, or null if the tree holds none.
     */
    static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Test
    public void backsUpTheChosenApk() throws Exception {
        // The write permission is granted before start so the backup can write its copy.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        APPManaagerActivity activity = start();
        AppAdapter adapter = (AppAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view_Apps)).getAdapter();
        int zeta = java.util.Arrays.asList(names(adapter)).indexOf("Zeta");

        // The copy finishes asynchronously; the loop idles for up to about 2 s until the latest
        // alert dialog reads "Successful", and the file is then read back.
        activity.onBackupClick(row(zeta));
        // The expected copy is named after the package plus ".apk" inside
        // Util.getBackupFolderPath.
        File backup = new File(Util.getBackupFolderPath(activity), "com.example.zeta.apk");
        for (int i = 0; i < 200 && !"Successful".contentEquals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("apk of com.example.zeta", new String(Files.readAllBytes(backup.toPath())));
    }

    @Test
    public void rowActionsActOnTheTappedApp() throws Exception {
        APPManaagerActivity activity = start();
        AppAdapter adapter = (AppAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view_Apps)).getAdapter();
        int alpha = java.util.Arrays.asList(names(adapter)).indexOf("alpha");

        activity.onDetailsAppClick(row(alpha));
        // The details action must start the app-settings screen, and the scheme-specific part of
        // its data URI must be "com.example.alpha".
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("com.example.alpha", details.getData().getSchemeSpecificPart());

        // alpha has no launcher entry: nothing is started and nothing breaks
        activity.onLaunchClick(row(alpha));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
