/*
 * Lists installed apps in a one-column RecyclerView and lets the user back up, share, launch,
 * uninstall or inspect them, either one row at a time or through a multi-selection mode. onCreate
 * starts a worker thread in loadAppData that fills the user and system lists, then attaches an
 * AppAdapter on the UI thread. Every row click handler toggles selection instead of acting while
 * the adapter is in selection mode. Backup, share and uninstall put their targets into
 * appInfoList, which the storage-permission callbacks and the uninstall result chain read back
 * later. Backups copy APK files on a worker thread and post progress into a dialog built by
 * startBackup.
 */
package com.solrivo.android.main.appmgr.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bddroid.android.russian.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rey.material.app.SimpleDialog
import com.solrivo.android.main.appmgr.adapters.ApkInfoExtractor
import com.solrivo.android.main.utility.PreferenceHelper
import com.solrivo.android.main.utility.Util

import ads.NativeAdHelper
import callbacks.PermissionDialogListener
import lists.AppAdapter
import model.AppInfo
import model.AppManagerValues

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

class APPManaagerActivity : AppCompatActivity() {
    /**
     * Created in onCreate, resumed in onResume and destroyed in onDestroy, so its lifetime follows
     * the activity.
     */
    private var adHelper: NativeAdHelper? = null
    /**
     * This dialog and the five views below are set only by startBackup, so they stay null until
     * the first backup; the progress and info helpers check for null before writing to them.
     */
    private var progressDialog: AlertDialog? = null
    private var titleView: TextView? = null
    private var sizeView: TextView? = null
    private var iconView: ImageView? = null
    private var progressBar: SeekBar? = null
    private var progressInfoView: TextView? = null
    /**
     * Queue of apps for the pending backup or uninstall, and also the list being shared. Each
     * action replaces it before it starts. The permission callbacks and uninstallNext read it
     * later, so it must be assigned before a permission request or delete dialog returns.
     */
    lateinit var appInfoList: ArrayList<AppInfo>
    lateinit var recycler_view_Apps: RecyclerView

    /**
     * The app whose row popup is open, or the app whose uninstall dialog is showing.
     */
    lateinit var selectedApp: AppInfo
    private var adapter: AppAdapter? = null
    /**
     * Index of the last chosen sort option: 0 initial, 1 name ascending, 2 name descending. It is
     * pre-selected when the sort dialog opens again.
     */
    private var sortMode: Int = 0
    lateinit var appList: MutableList<AppInfo>
    /**
     * The list handed to AppAdapter. appList and userAppList receive the same user apps but are
     * separate list objects.
     */
    private lateinit var appListAlternate: MutableList<AppInfo>
    lateinit var userAppList: MutableList<AppInfo>
    lateinit var systemAppList: MutableList<AppInfo>
    private var appManagerValues: AppManagerValues? = null
    lateinit var activityContext: Context
    var tabNames: Array<String>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Filled by loadAppData as a space followed by the count, for example " 42".
     */
    var userCountText: String? = " "
    var systemCountText: String? = " "
    lateinit var app_Counter_App_Manager: TextView
    lateinit var emptyListView: TextView
    lateinit var spinner_App_Type: Spinner
    lateinit var count_selected_app: TextView
    lateinit var selective_content: View
    /**
     * Used both for the runtime permission request and for the app-settings screen opened after a
     * denial, so onActivityResult checks the permission again under this code.
     */
    private val permissionRequestCode = 100
    /**
     * When false after a denial, the system would not show a rationale, so the denial dialog
     * offers to open the settings screen instead.
     */
    private var permissionRationaleShown = true
    private val deleteRequestCode = 101
    /**
     * applySortOrder acts only when the code passed in equals this value.
     */
    private val sortRequestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the theme is set before any view is inflated.
        Util.applyTheme(this)
        super.onCreate(savedInstanceState)
        Util.setupActivity(this)
        setContentView(R.layout.app_mgr_activity)
        // supportActionBar is null under a theme without an action bar. The !! then throws, and
        // the exception is caught so the screen still opens.
        try {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true) //show arrow button

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This list and the three lists below must exist before the loader thread starts, because
        // loadAppData adds to them from that thread.
        appList = ArrayList<AppInfo>()
        selective_content = findViewById(R.id.selective_content)
        recycler_view_Apps = findViewById(R.id.recycler_view_Apps)
        count_selected_app = findViewById(R.id.count_selected_app)
        tabNames = arrayOf("User Apps", "System Apps")

        app_Counter_App_Manager = findViewById(R.id.app_Counter_App_Manager)
        emptyListView = findViewById(R.id.list_empty_Apps_Appmanager)
        spinner_App_Type = findViewById(R.id.spinner_App_Type)
        appManagerValues = AppManagerValues()
        userAppList = ArrayList<AppInfo>()
        systemAppList = ArrayList<AppInfo>()
        appListAlternate = ArrayList<AppInfo>()
        activityContext = this
        val spinnerAdapter = ArrayAdapter.createFromResource(activityContext, R.array.spinner_app_type, R.layout.custom_spinner)
        spinner_App_Type.adapter = spinnerAdapter
        ApkInfoExtractor(this)
        // A span count of 1 gives a single-column list.
        layoutManager = GridLayoutManager(activityContext, 1)
        recycler_view_Apps.layoutManager = layoutManager
        // Loading runs off the UI thread; adapter stays null until loadAppData posts it back.
        Thread { loadAppData(this, activityContext) }.start()
        // The app-type spinner is shown but disabled.
        spinner_App_Type.setSelected(false)
        spinner_App_Type.setEnabled(false)

        adHelper=
            NativeAdHelper(
                this, "",
                "YOUR_AD_UNIT_ID",
                findViewById<ViewGroup>(R.id.templateContainer) )

    }

    /**
     * The copy thread cannot touch views, so each progress value is handed to the UI thread here.
     */
    private fun postProgress(progress: Int) {
        runOnUiThread { updateProgressUi(this, progress) }
    }

    private fun requestStoragePermission() {
        // Below Android M, storage permission is granted at install time, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        // A stored flag that defaults to true marks the first request. It is cleared here, so
        // later calls ask the system whether a rationale should be shown. The value is recorded
        // before requesting because onRequestPermissionsResult uses it to choose the denial
        // dialog.
        if (PreferenceHelper.getBoolean(this, "b39", true)){
            permissionRationaleShown = true
            PreferenceHelper.putBoolean(this, "b39", false)
        }
        else{
            permissionRationaleShown =
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            permissionRequestCode
        )
    }

    /**
     * Closes the progress dialog, if one was built, before showing the result, so the two dialogs
     * never overlap.
     */
    protected fun showBackupFailure(msg: String) {
        if (progressDialog != null && progressDialog != null) {
            progressDialog!!.dismiss()
        }
        Util.showDialog(
            this, "Application Backup:",
            "Failed: $msg", "OK", null, null
        )
    }

    protected fun showBackupSuccess() {
        if (progressDialog != null && progressDialog != null) {
            progressDialog!!.dismiss()
        }
        Util.showDialog(
            this, "Application Backup",
            "Successful", "OK", null, null
        )
    }

    /**
     * Leaving selection mode also unticks the select-all checkbox and swaps the header back to the
     * spinner.
     */
    private fun clearSelection() {
        adapter?.setSelectionMode(false)
        adapter?.clearSelection()
        findViewById<CheckBox>(R.id.cb).isChecked = false
        updateSelectionViews()
    }

    /**
     * With at least one item selected, the header shows the count (for example "3 Selected") and
     * hides the spinner. Otherwise the spinner header comes back.
     */
    private fun updateSelectionViews() {

        val selectedCount = adapter?.getSelectedCount()!!
        val hasSelection = adapter?.hasSelectedItems()!!
        if (hasSelection) {
            count_selected_app.text = "$selectedCount Selected"
            selective_content.visibility = View.VISIBLE
            findViewById<View>(R.id.spinner_content).visibility = View.GONE
        } else {
            selective_content.visibility = View.GONE
            findViewById<View>(R.id.spinner_content).visibility = View.VISIBLE
        }
    }

    /**
     * Builds the progress dialog and stores its inner views in fields, so the copy thread can
     * update them through postProgress and showAppInfo. The dialog cannot be cancelled, so it
     * stays up until showBackupSuccess or showBackupFailure dismisses it.
     */
    fun startBackup(dataList: List<AppInfo>) {
        progressDialog = Util.getDialogBuilder(this).create()
        if (progressDialog != null) {
            progressDialog!!.setTitle("Please Wait..")
        }
        val container = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.progress_dialog, null, false
        ) as LinearLayout
        progressBar = container.findViewById(R.id.progress_bar)
        progressInfoView = container.findViewById(R.id.progress_info)
        titleView = container.findViewById(R.id.title)
        sizeView = container.findViewById(R.id.size)
        iconView = container.findViewById(R.id.icon)

        progressDialog?.setView(container)
        progressDialog?.setCancelable(false)

        progressDialog?.show()
        // The copy runs on its own thread; the dialog is already showing when it begins.
        Thread { copyApks(dataList, this) }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // This branch runs on return from the settings screen. The result code is ignored, and the
        // permission is checked again directly.
        if (requestCode == permissionRequestCode) {

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startBackup(appInfoList)
            } else {
                Util.showToast(
                    this, "Storage Permission is not given. Provide the permission to execute BACKUP",
                    Toast.LENGTH_LONG
                )
            }

        } else if (requestCode == deleteRequestCode) {
            // The delete dialog has closed, whether the user confirmed or not, so the next queued
            // app is processed.
            uninstallNext()
        }

    }

    override fun onBackPressed() {
        // While selecting, Back only leaves selection mode; otherwise it closes the screen.
        if (adapter != null && adapter?.isSelectionMode()!!) clearSelection() else super.onBackPressed()
    }

    fun onBackupClick(view: View) {
        // Each row button's tag holds the adapter position of its row.
        val tag = view.tag as Int
        if (adapter?.isSelectionMode() ?: null!!) {
            adapter?.toggleSelection(tag)
            updateSelectionViews()
            return
        }
        // A single-app backup uses a fresh one-element queue, so the permission callbacks can
        // resume it.
        appInfoList = ArrayList()
        appInfoList.add(adapter?.getItem(tag) ?: null!!)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The backup resumes from onRequestPermissionsResult once the permission is
                // granted.
                requestStoragePermission()
                return
            }
        }
        startBackup(appInfoList)
    }

    fun onCheckAll(view: View) {
        val cb = findViewById<CheckBox>(R.id.cb)
        // The checkbox is flipped by hand, and its new state decides whether every item is
        // selected or cleared.
        cb.isChecked = !cb.isChecked
        adapter?.selectAll(cb.isChecked)
        updateSelectionViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
// Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.apps_manager, menu)
        Util.styleMenu(this@APPManaagerActivity, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        try {
            adHelper?.destroy()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        super.onDestroy()
    }

    fun onDetailsAppClick(view: View) {
        val tag = view.tag as Int
        if (adapter?.isSelectionMode() ?: null!!) {
            adapter?.toggleSelection(tag)
            updateSelectionViews()
            return
        }
        // In normal mode, opens the system details screen for the tapped app.
        Util.openAppDetails(activityContext, adapter!!.getItem(tag).appPackage)
    }

    fun onLaunchClick(view: View) {
        val tag = view.tag as Int
        if (adapter?.isSelectionMode() ?: null!!) {
            adapter?.toggleSelection(tag)
            updateSelectionViews()
            return
        }
        // getLaunchIntentForPackage returns null for packages without a launcher activity, in
        // which case nothing is started.
        activityContext.getPackageManager().getLaunchIntentForPackage(adapter?.getItem(tag)?.appPackage ?: null)?.let { activityContext.startActivity(it) }
    }

    fun onMoreOptionClick(view: View) {
        val tag = view.tag as Int
        if (adapter?.isSelectionMode() ?: null!!) {
            adapter?.toggleSelection(tag)
            updateSelectionViews()
            return
        }
        // Stored in a field so the menu listener can read the tapped app when an item is chosen.
        selectedApp = adapter?.getItem(tag) ?: null!!
        val popupMenu = Util.createPopupMenu(this@APPManaagerActivity, view)
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
                // These ids match the ids given to menu.add below. The listener is only called on
                // a click, so it can be attached before the items are added.
                when (menuItem?.itemId) {
                    0 -> {
                        Util.shareFile(
                            this@APPManaagerActivity,
                            Util.getApkPath(packageManager, selectedApp.appPackage),
                            Intent.ACTION_SEND
                        )
                    }
                    1 -> {
                        activityContext.getPackageManager().getLaunchIntentForPackage(
                            selectedApp.appPackage
                        )?.let { activityContext.startActivity(it) }
                    }
                    2 -> {
                        Util.openAppDetails(activityContext, selectedApp.appPackage)
                    }
                }
                return true
            }
        })

        popupMenu.menu.add(Menu.FIRST, 0, Menu.NONE, "Share")
        popupMenu.menu.add(Menu.FIRST, 1, Menu.NONE, "Launch")
        popupMenu.menu.add(Menu.FIRST, 2, Menu.NONE, "Details")
        popupMenu.show()

    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
// Handle action bar item clicks here.
        if (menuItem.itemId == R.id.action_option_menu) {
            Toast.makeText(this@APPManaagerActivity, "file browser will start from here", Toast.LENGTH_LONG).show()
            return true
        } else {
            // Every other item, including the home/up arrow, closes the activity.
            finish()
            return false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        // Only the storage request is handled here; other codes go to the default handling.
        if (requestCode != permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }

        // grantResults can be empty when the request is interrupted, so its size is checked before
        // reading the first entry.
        if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startBackup(appInfoList)
        } else {

            // If no rationale would be shown, the system prompt may not appear again, so the user
            // is offered the app's settings page instead.
            if (!permissionRationaleShown) {
                Util.showDialog(this, "Storage Permission Denied!!",
                    "Storage Permission is required for this feature \nDo you want to launch permission screen to provide the permission?",
                    "Yes, Launch", "NO",
                    object : PermissionDialogListener {
                        override fun onPositiveClick() {
                            // Opens this app's system settings page. The return arrives in
                            // onActivityResult under permissionRequestCode, which checks the
                            // permission again.
                            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            intent.data = Uri.fromParts("package", packageName, null)

                            startActivityForResult(intent, permissionRequestCode)
                        }

                        override fun onNegativeClick() {

                        }
                    })
            } else {
                // After an ordinary denial, only an acknowledgement is shown.
                Util.showDialog(this, "Storage Permission Denied!!",
                    "Storage Permission is required for this feature",
                    "OK", null, EmptyDialogCallback())
            }
        }
    }

    override fun onResume() {
        try {
           // Any failure from the ad helper is caught and logged, so resuming carries on.
           adHelper!!.resume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onResume()
    }

    fun onSelectedAppExecutionClick(view: View) {
       showPopup(view)
    }

    fun onSortClick(view: View) {
        val requestedCode = sortRequestCode
        val dialogStyle =
            if (Util.isLightTheme(this@APPManaagerActivity)) R.style.SimpleDialogLight else R.style.SimpleDialog
        val dBuilder: SimpleDialog.Builder = object : SimpleDialog.Builder(dialogStyle) {
            override fun onPositiveActionClicked(fragment: com.rey.material.app.DialogFragment) {
                super.onPositiveActionClicked(fragment)
                // The chosen option index becomes the new sort mode.
                applySortOrder(this@APPManaagerActivity, requestedCode, getSelectedIndex())

            }
        }
        if (requestedCode == sortRequestCode) {
            // sortMode pre-selects the option currently in effect.
            dBuilder.items(
                arrayOf<CharSequence>("Initial Order", "Name Asc", "Name Desc"),
                sortMode
            )
            dBuilder.title("Sort By")
            dBuilder.positiveAction("OK")
            dBuilder.negativeAction("CANCEL")
        }
        val dialog = com.rey.material.app.DialogFragment.newInstance(dBuilder)
        try {
            // Errors from showing the dialog fragment are caught and logged.
            dialog.show(supportFragmentManager, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun onUninstallClick(view: View) {
        val tag = view.tag as Int
        if (adapter?.isSelectionMode() ?: null!!) {
            adapter?.toggleSelection(tag)
            updateSelectionViews()
            return
        }
        // A one-element queue, so uninstallNext handles a single app and a selection the same way.
        appInfoList = ArrayList()
        appInfoList.add(adapter?.getItem(tag)?: null!!)
        uninstallNext()
    }

    fun onUnselectAllClick(view: View) {
        clearSelection()
    }



    fun showPopup(v: View) {
        val popupMenu = Util.createPopupMenu(this, v)

        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
                // Ids 0 to 2 match the items added below and act on every selected app.
                when (menuItem?.itemId) {
                    0 -> uninstallSelected(this@APPManaagerActivity)
                    1 -> {
                        backupSelected(this@APPManaagerActivity)

                    }
                    2 -> shareSelected(this@APPManaagerActivity)
                    3 -> {
                        startActivity(Intent(this@APPManaagerActivity, DetailsActivity::class.java))

                    }
                }
                return true
            }
        })

        popupMenu.menu.add(Menu.FIRST, 0, Menu.NONE, "Uninstall")
        popupMenu.menu.add(Menu.FIRST, 1, Menu.NONE, "Backup")
        popupMenu.menu.add(Menu.FIRST, 2, Menu.NONE, "Share")

        popupMenu.show()


    }

    /**
     * A listener that does nothing, for dialogs that only need to be acknowledged.
     */
    private class EmptyDialogCallback : PermissionDialogListener{
        override fun onPositiveClick() {}
        override fun onNegativeClick() {
        }
    }

    companion object {
        /**
         * Both views may still be null if no backup dialog has been built, so each one is checked.
         */
        private fun updateProgressUi(activity: APPManaagerActivity, progress: Int) {
            if (activity.progressInfoView != null) {
                activity.progressInfoView!!.text = " $progress %"
            }
            if (activity.progressBar != null) {
                activity.progressBar!!.progress = progress
            }
        }

        /**
         * Fills the dialog header with the app name, its APK size and its icon before that APK is
         * copied.
         */
        private fun showAppInfo(activity: APPManaagerActivity, info: AppInfo) {
            if (activity.titleView != null) {
                activity.titleView!!.text = info.appName
            }
            if (activity.sizeView != null) {
                // The size is the byte length of the installed APK file.
                val sizeDouble =
                    File(
                        Util.getApkPath(
                            activity.packageManager,
                            info.appPackage
                        )
                    ).length().toDouble()
                val decimalFormat = DecimalFormat("#.##")
                val tb = 1024.0 * 1024 * 1024 * 1024.0
                val gb = 1024.0 * 1024 * 1024.0
                val mb = 1024.0 * 1024.0
                val kb = 1024.0
                // The cascade keeps the largest unit whose quotient is above 1. For example,
                // 5,242,880 bytes gives 0.0049 in GB, which is at most 1, so it moves down to MB
                // and prints "5 MB". Exactly 1,048,576 bytes gives 1 in MB, which is at most 1, so
                // it drops once more and prints "1024 KB".
                var sizeText = decimalFormat.format(sizeDouble / tb) + " TB"
                if (sizeDouble / tb <= 1) {
                    sizeText = decimalFormat.format(sizeDouble / gb) + " GB"
                    if (sizeDouble / gb <= 1) {
                        sizeText = decimalFormat.format(sizeDouble / mb) + " MB"
                        if (sizeDouble / mb <= 1) {
                            sizeText = decimalFormat.format(sizeDouble / kb) + " KB"
                            if (sizeDouble / kb <= 1) {
                                sizeText = decimalFormat.format(sizeDouble) + " Bytes"
                            }
                        }
                    }
                }
                activity.sizeView!!.text = sizeText


            }

            val uri =
                info.iconUri
            // The icon is loaded only when a URI is present, with a placeholder shown while it
            // loads.
            if (uri != Uri.EMPTY) {
                Glide.with(
                    activity.activityContext
                ).load(uri)
                    .apply(RequestOptions().placeholder(R.drawable.icon))
                    .into(activity.iconView!!)

            }
        }

        /**
         * Runs on the loader thread. It only fills fields and lists here and posts every view
         * change to the UI thread at the end.
         */
        private fun loadAppData(activity: APPManaagerActivity, context: Context) {
            activity.appManagerValues = ApkInfoExtractor(context).appManagerInitValues()
            if (activity.appManagerValues != null) {
                activity.userCountText = " " + activity.appManagerValues!!.userAppCount
                activity.systemCountText = " " + activity.appManagerValues!!.systemAppCount
                activity.userAppList.addAll(activity.appManagerValues!!.userApps)
                activity.systemAppList.addAll(activity.appManagerValues!!.systemApps)
                // The same user apps go into the adapter's list and into appList, so sorting or
                // pruning through the adapter leaves userAppList unchanged.
                activity.appListAlternate.addAll(activity.userAppList)
                activity.appList.addAll(activity.userAppList)
                activity.adapter =
                    AppAdapter(
                        context,
                        activity.appListAlternate
                    )

            } else {
                // With no extracted values, counts become " 0" and every list is emptied, so an
                // empty adapter is still attached.
                activity.userCountText = " 0"
                activity.systemCountText = " 0"
                activity.userAppList.clear()
                activity.systemAppList.clear()
                activity.appListAlternate.clear()
                activity.appList.clear()
                activity.adapter =
                    AppAdapter(
                        context,
                        activity.appListAlternate
                    )
            }
            // The adapter is attached and the header is refreshed together on the UI thread.
            // updateSelectionViews needs a non-null adapter, which is now set.
            activity.runOnUiThread { activity.recycler_view_Apps.adapter = activity.adapter; activity.updateSelectionViews() }
        }

        private fun backupSelected(activity: APPManaagerActivity) {
            // The current selection becomes the backup queue that startBackup or the permission
            // callback uses.
            activity.appInfoList = activity.adapter?.getSelectedItems() ?: null!!
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    activity.requestStoragePermission()
                    return
                }
            }
            activity.startBackup(activity.appInfoList)
        }


        // Copies each APK into the backup folder while reporting progress in the dialog.
        private fun copyApks(dataList: List<AppInfo>, activity: APPManaagerActivity) {
            try {
                for (data in dataList) {
                    val sourcePath =
                        Util.getApkPath(activity.packageManager, data.appPackage)
                    val backupPath =
                        Util.getBackupFolderPath(activity.activityContext) + File.separator + data.appPackage + ".apk"
                    // Entries with no APK path or no backup path are skipped. So is a backup
                    // target equal to the source, because opening the source for output would
                    // truncate it.
                    if (backupPath == null || sourcePath == "" || backupPath == "" || sourcePath == backupPath) {
                        continue
                    }
                    val src = File(sourcePath)
                    if (src.exists() && src.isFile) {
                        val totalLength = src.length()
                        val dest = File(backupPath)
                        val inputStream = FileInputStream(src)
                        val outputStream = FileOutputStream(dest)
                        try {
                            val buffer = ByteArray(1024)
                            activity.runOnUiThread { showAppInfo(activity, data) }
                            var processedSize: Long = 0
                            activity.postProgress(0)
                            var count: Int
                            // The loop stops once read returns -1 at end of file. An empty APK
                            // therefore never reaches the division below.
                            while (inputStream.read(buffer).also { count = it } > 0) {
                                outputStream.write(buffer, 0, count)
                                processedSize += count.toLong()
                                // The percentage uses Long arithmetic so large files do not
                                // overflow. For example, 5,242,880 of 10,485,760 bytes gives
                                // 524,288,000 / 10,485,760 = 50.
                                activity.postProgress((processedSize * 100 / totalLength).toInt())
                            }
                            activity.postProgress(100)
                            outputStream.flush()
                        } finally {
                            inputStream.close()
                            outputStream.close()
                        }
                    }
                }
                // The success dialog appears once every entry has been processed or skipped.
                activity.runOnUiThread { activity.showBackupSuccess() }
            } catch (ex: Exception) {
                // Any exception stops the loop, so the remaining apps are not copied, and the
                // failure dialog shows the exception text.
                activity.runOnUiThread { activity.showBackupFailure(ex.toString()) }
            }
        }

        private fun applySortOrder(activity: APPManaagerActivity, requestedCode: Int, mode: Int) {
            if (requestedCode != activity.sortRequestCode) {
                return
            }
            // Collections.sort reorders the list returned by getItems in place. Mode 0 leaves the
            // current order as it is, and the adapter is then told to redraw.
            activity.sortMode = mode
            when (mode) {
                1 -> Collections.sort(
                    activity.adapter?.getItems() ?: null,
                    NameAscComparator()
                )
                2 -> Collections.sort(
                    activity.adapter?.getItems()?: null,
                    NameDescComparator()
                )
            }
            activity.adapter?.notifyDataSetChanged()
        }

        private fun shareSelected(activity: APPManaagerActivity) {
            // Each selected app's APK path becomes one stream in a single multi-file share.
            activity.appInfoList = activity.adapter?.getSelectedItems()?: null!!
            val apkFiles = ArrayList<String>()
            for (appInfo in activity.appInfoList) {
                apkFiles.add(Util.getApkPath(activity.packageManager, appInfo.appPackage))
            }
            val intent = Intent()
            intent.action = Intent.ACTION_SEND_MULTIPLE
            val uris = ArrayList<Uri>()
            for (path in apkFiles) {
                val file = File(path)
                val uri: Uri
                // From Android N, file URIs passed to other apps throw, so a FileProvider content
                // URI is used, with a read grant for the receiving app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    uri = FileProvider.getUriForFile(activity, "com.bddroid.android.russian.MEDIA_FILE_PROVIDER", file)
                } else {
                    uri = Uri.fromFile(file)
                }
                uris.add(uri)
            }
            // A wildcard type lets any app that accepts files appear in the chooser.
            intent.type = "*/*"
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            activity.startActivity(Intent.createChooser(intent, ""))
        }

        private fun uninstallSelected(activity: APPManaagerActivity) {
            // The selection becomes the uninstall queue, which is processed one app per delete
            // dialog.
            activity.appInfoList = activity.adapter?.getSelectedItems() ?: null!!
            activity.uninstallNext()
        }
    }

    /**
     * Takes apps from the front of appInfoList one at a time. Each delete dialog's result comes
     * back through onActivityResult, which calls this method again. For a queue [A, this app, B],
     * the method shows A's dialog; on return it skips this app and shows B's dialog; on the next
     * return the queue is empty and the list is pruned.
     */
    private fun uninstallNext() {
        if (appInfoList.size > 0) {
            val info = appInfoList[0]
            appInfoList.removeAt(0)
            var packageName = info.appPackage
            // This app's own package is never offered for uninstall; it is skipped by recursing to
            // the next entry.
            if (packageName.equals(getPackageName())) {
                uninstallNext()
            } else {
                // Keeps the entry being uninstalled in selectedApp while its result is pending.
                selectedApp = info

                val data = Uri.parse("package:$packageName")
                val intent = Intent(Intent.ACTION_DELETE, data)

                startActivityForResult(intent, deleteRequestCode)
            }
            return
        }
        // With the queue empty, the adapter is detached while entries for packages that are no
        // longer installed are removed through the iterator, then it is attached again and
        // redrawn.
        recycler_view_Apps = findViewById(R.id.recycler_view_Apps)
        recycler_view_Apps.setAdapter(null)
        val iterator =
            (adapter!!.getItems()).listIterator()
        while (iterator.hasNext()) {
            if (!Util.isAppInstalled(this, iterator.next().appPackage)) {
                iterator.remove()
            }
        }
        recycler_view_Apps.setAdapter(adapter)
        adapter?.notifyDataSetChanged()
    }
}
