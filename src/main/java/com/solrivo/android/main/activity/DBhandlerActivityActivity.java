/*
 * Base activity shared by the dictionary screens: it owns the database handle, two text-to-speech
 * engines, the navigation drawer, the share bottom sheet, interstitial ads and the in-app purchase
 * that removes them. Startup runs in order: setupBackground builds the drawer tiles and, 250 ms
 * later, calls setupDrawer, which fills the drawer, loads ads, registers the broadcast receiver
 * and finally starts both speech engines. Drawer rows reach the public handlers by reflection on
 * the method name in their tag. Speech chains word and meaning through utterance ids kept in the
 * shared speechParams map and resolved in handleMicAction when an utterance ends. Dialogs are told
 * apart by integer request codes handled in configureDialog and the two dialog action methods.
 */
package com.solrivo.android.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.dictionary.feed.DrawerAdapter;
import app.dictionary.feed.TextListAdapter;
import callback.VoiceCallback;
import data.Database;
import model.DrawerItem;
import model.HistoryEntry;
import quickreturn.HeaderListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bddroid.android.russian.R;
import com.game.tpcstld.GameActivity2048;
import com.rey.material.app.SimpleDialog;
import com.sathi.android.tool.grammar.GrammarAdvanceActivity;
import com.solrivo.android.main.DictionaryApplication;
import com.solrivo.android.main.ads.admob.InterstitialAdManager;
import com.solrivo.android.main.appmgr.activity.APPManaagerActivity;
import com.solrivo.android.main.fab.FloatingActionButton;
import com.solrivo.android.main.flashcard.FlashCardActivity;
import com.solrivo.android.main.grammar.GrammarActivity;
import com.solrivo.android.main.itemdecorations.DividerItemDecoration;
import com.solrivo.android.main.service.DictionaryService;
import com.solrivo.android.main.utility.NewUtil;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.billthefarmer.editor.Editor;
import org.jetbrains.annotations.NotNull;

/**
 * Subclasses fill in the abstract hooks (category, data loaded, favorite updates, ad flag
 * clearing, showing a dialog or ad by request code, word of the day); the shared flow here calls
 * them.
 */
public abstract class DBhandlerActivityActivity extends BottomSheetActivity {

    public static final int REQUEST_NONE = 0;

    /**
     * Set by initDatabase; getDatabase opens it on first use, while direct readers see whatever
     * has been set so far.
     */
    protected Database database;
    /**
     * tts speaks words and ttsSecondary speaks meanings; both are created by initSpeech and shut
     * down in onDestroy.
     */
    protected TextToSpeech tts, ttsSecondary;
    /**
     * One shared parameter map: every speak call first overwrites its utterance id, which decides
     * what handleMicAction speaks next when that utterance finishes.
     */
    protected HashMap<String, String> speechParams;
    /**
     * Main-thread handler made in onCreate; delayed ads, dialog refreshes and the deferred drawer
     * setup are posted to it.
     */
    protected Handler handler;

    protected DrawerLayout drawerLayout;
    protected HeaderListener recyclerDecor;
    /**
     * Scroll distance in pixels a single onScrolled step must exceed before the floating button
     * reacts.
     */
    protected int touchSlop = 4;

    /**
     * Created once in setupDrawer, registered with LocalBroadcastManager there and unregistered in
     * onDestroy.
     */
    WordOfTheDayReceiver wordOfTheDayReceiver;

    /**
     * Drawer list adapter; null until setupDrawerList runs, so its users check for null.
     */
    DrawerAdapter drawerAdapter;

    FloatingActionButton fab;

    /**
     * Adapter of the current share sheet, replaced by each showShareDialog; the sheet speak
     * handlers read its items by position.
     */
    TextListAdapter sheetAdapter;
    /**
     * Created on the first checkPurchase and kept for the activity's life.
     */
    BillingManager billingManager;

    View headerView;
    /**
     * Tiled drawables made in setupBackground and applied in setupDrawer, so setupBackground has
     * to run first.
     */
    BitmapDrawable headerBackground;
    BitmapDrawable bottomBackground;
    /**
     * While preparingData is true, checkDataReady and the delayed drawer setup in setupBackground
     * do nothing.
     */
    boolean wasFocused, preparingData;

    /**
     * Long press speaks the view's tag or text; it returns speakViewText's result, which is false
     * once speech starts, so the long click is not reported as consumed.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return speakViewText(DBhandlerActivityActivity.this, v);
        }
    };

    /**
     * Same speech as a long press; any exception is printed and otherwise ignored.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                speakViewText(DBhandlerActivityActivity.this, v);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so everything posted to it runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    protected void onPrepareContent() {

    }

    protected void onPrepareMenu() {

    }

    protected abstract String getCategory();

    protected void onPrepareExtras() {
    }

    /**
     * Receives engine start-up results; the flag says which engine this listener belongs to, so
     * one class serves both.
     */
    private class TtsInitListener implements TextToSpeech.OnInitListener {

        boolean isPrimaryTts;

        public TtsInitListener(boolean isPrimaryTts) {
            super();
            this.isPrimaryTts = isPrimaryTts;
        }

        @Override
        public void onInit(int status) {
            // After the primary engine reports, a database backup task starts on its own thread;
            // after the secondary one, a language setter task does. Both start whatever the status
            // was.
            if (isPrimaryTts) {
                DBhandlerActivityActivity.this.onTtsStatus(status, tts);
                new Thread(new DatabaseBackupTask(DBhandlerActivityActivity.this)).start();
            } else {
                DBhandlerActivityActivity.this.onTtsStatus(status, ttsSecondary);
                new Thread(new TtsLanguageSetter(DBhandlerActivityActivity.this)).start();
            }
        }
    }

    /**
     * Applies a completed purchase: stores the a40 flag that setupDrawer and onActivityResult
     * test, resets the k106 run counter unless Util reports a full version, resets the update
     * helper, lets the subclass clear its ad state and drops the purchase row from the drawer.
     */
    static void removeAds(DBhandlerActivityActivity activity) {
        com.solrivo.android.main.utility.PreferenceHelper.putBoolean(activity, "a40", true);
        if (!Util.isFullVersion(activity)) {
            com.solrivo.android.main.utility.PreferenceHelper.putInt(activity, "k106", 0);
        }
        com.solrivo.android.main.utility.AppUpdateHelper.reset(activity);
        activity.clearAdsFlag();
        if (activity.drawerAdapter != null) {
            activity.drawerAdapter.removeItemByKey("onFullVersionClick");
        }
    }

    /**
     * Exits, letting an interstitial run first when Util.shouldShowAd allows it and the k106
     * counter kept by setupBackground is above 10 (11 qualifies, 10 does not). With no ad manager
     * or no loaded ad the activity finishes at once; otherwise finishing waits for onAdClosed.
     */
    private void exitOrShowAd() {
        if (Util.shouldShowAd(DBhandlerActivityActivity.this, 2) && com.solrivo.android.main.utility.PreferenceHelper.getInt(this, "k106", 0) > 10) {
            InterstitialAdManager manager = InterstitialAdManager.getCurrent();
            if (manager == null) {
                finish();
                return;
            }
            if (!manager.isAdLoaded()) {
                finish();
                return;
            }
            manager.setListener(new VoiceCallback() {
                @Override
                public void onAdFailed(int a, int b) {

                }

                @Override
                public void onAdLoaded(int i, Object data) {

                }

                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            showAd();

        } else
            finish();
    }

    /**
     * Stops speech and frees the engine; null engines are skipped and failures only printed, so it
     * can run on an engine that never started.
     */
    private void shutdownSpeech(TextToSpeech tts) {
        if (tts != null) {
            try {
                tts.stop();
                tts.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh adapter over the given rows and keeps it in drawerAdapter for later title
     * changes and row removal.
     */
    private void setupDrawerList(List<Object> list) {

        final RecyclerView rv = (RecyclerView) drawerLayout.findViewById(R.id.all_item);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);
        DrawerAdapter adapter = new DrawerAdapter(this, list, com.solrivo.android.main.utility.AppSettings.getInstance(this));
        rv.setAdapter(adapter);
        drawerAdapter = adapter;
    }

    /**
     * Opens the database on the first call through initDatabase, then returns the same instance.
     */
    public Database getDatabase() {
        if (database == null) initDatabase();
        return database;
    }

    /**
     * Fills a dialog builder by request code: 29 asks to share, 36 explains ads, 28 confirms exit,
     * 15 reports missing data and 14 explains storage access. Returns false for any other code so
     * the caller can handle it; the builder is cast to SimpleDialog.Builder, so callers must pass
     * one for these codes.
     */
    protected boolean configureDialog(int requestCode, com.rey.material.app.Dialog.Builder builder) {
        switch (requestCode) {
            case 29: {
                CharSequence[] items = {"Don't show this dialog again"};
                SimpleDialog.Builder simpleDialogBuilder = (SimpleDialog.Builder) builder;
                simpleDialogBuilder.multiChoiceItems(items, -1);
                simpleDialogBuilder.title("Please share " + getString(R.string.app_name) + " with friends");
                simpleDialogBuilder.positiveAction("SHARE");
                simpleDialogBuilder.negativeAction("CANCEL");
                return true;
            }
            case 36: {

                SimpleDialog.Builder simpleDialogBuilder = (SimpleDialog.Builder) builder;
                simpleDialogBuilder.message("We know.. But this is the only way we can earn some and support free apps.\n\n" +
                        "Only one full screen ads in a complete session. After you see the ads, no matter how long you use on that session, no full sreen ads will be shown.\n\n" +
                        "Please do not provide bad review because of ads. You kindly share the apps with your friends. If user increases, we  will definitely decrease the frequency of ads.");
                simpleDialogBuilder.title("ADS ARE ANNOYING");
                simpleDialogBuilder.positiveAction("OK, Understood");
                return true;
            }

            case 28: {
                CharSequence[] items = {"Don't show this dialog again"};
                SimpleDialog.Builder simpleDialogBuilder = (SimpleDialog.Builder) builder;
                simpleDialogBuilder.multiChoiceItems(items, -1);
                simpleDialogBuilder.title("DO YOU REALLY WANT TO EXIT " + getString(R.string.app_name) + "?");
                simpleDialogBuilder.positiveAction("EXIT");
                simpleDialogBuilder.negativeAction("CANCEL");
                return true;
            }

            case 15: {
                SimpleDialog.Builder simpleDialogBuilder = (SimpleDialog.Builder) builder;
                simpleDialogBuilder.message("There is a problem with data. Please ensure that your device storage is not full and has some space to manipulate Application data. Please try again later. Sorry for the inconvenience.");
                simpleDialogBuilder.title("Application data not found!!!");
                simpleDialogBuilder.positiveAction("OK");
                simpleDialogBuilder.negativeAction("Try Again");
                return true;
            }
            case 14: {
                SimpleDialog.Builder simpleDialogBuilder = (SimpleDialog.Builder) builder;
                simpleDialogBuilder.message("All the application data including application database and your backup, history and other information are saved on SD card. Without the access app will not be able to operate.");
                simpleDialogBuilder.title("App need access to your sd card");
                simpleDialogBuilder.positiveAction("OK");
                return true;
            }

            default: {

                return false;
            }
        }
    }

    /**
     * Prefers the view's tag as text; a view without a tag throws on toString, which is caught so
     * the fallback below runs.
     */
    static boolean speakViewText(DBhandlerActivityActivity activity, View v) {
        String text;
        try {
            text = v.getTag().toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            text = null;
        }
        try {
            // Without a tag the view's own text is spoken
            if (text == null || text.isEmpty()) {
                text = ((TextView) v).getText().toString();
            }
            // Speech runs on its own thread and false is returned so long-click callers do not
            // consume the event. True comes back only when reading the text failed, such as an
            // untagged view that is not a TextView.
            new Thread(new SpeakTextTask(activity, text)).start();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Drives the one-time purchase: startConnection connects and queries owned purchases; a
     * matching purchase is consumed and ads removed, otherwise the purchase screen opens and
     * onPurchasesUpdated handles its outcome.
     */
    public class BillingManager implements PurchasesUpdatedListener {

        /**
         * Product id, the package name plus ".ra"; set in startConnection, so it is null before
         * the first connection.
         */
        String packageKey;

        private BillingClient billingClient;
        /**
         * Last product details fetched by launchPurchaseFlow.
         */
        SkuDetails skuDetails = null;

        public BillingManager() {
            isConnected = false;
        }

        /**
         * Set only when billing setup succeeds; checkPurchase uses it to skip reconnecting.
         */
        boolean isConnected;

        /**
         * Consumes the purchase by its token; ads are removed only when the consume response code
         * is 0, the OK code, and any other code leaves them in place.
         */
        void acknowledgePurchase(Purchase purchase) {
            ConsumeParams.Builder acknowledgePurchaseParams = ConsumeParams.newBuilder();
            acknowledgePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
            ConsumeParams acknowledgePurchaseParams1 = acknowledgePurchaseParams.build();
            ConsumeResponseListener acknowledgePurchaseResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String response) {
                    int responseCode = billingResult.getResponseCode();
                    switch (responseCode) {
                        case 0: {
                            removeAds(DBhandlerActivityActivity.this);
                            break;
                        }
                    }
                }
            };
            this.billingClient.consumeAsync(acknowledgePurchaseParams1, acknowledgePurchaseResponseListener);
        }

        /**
         * Asks for owned in-app purchases; the first one whose products include packageKey is
         * consumed and the search stops. If none matches, or the list is null, the purchase flow
         * starts instead.
         */
        public void queryOwnedPurchases() {

            PurchasesResponseListener listener = new PurchasesResponseListener() {

                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchaseList) {
                    if (purchaseList != null) {
                        for (Purchase purchase : purchaseList) {
                            if (purchase.getSkus().contains(packageKey)) {
                                acknowledgePurchase(purchase);
                                return;
                            }
                        }
                    }
                    launchPurchaseFlow();
                }
            };
            this.billingClient.queryPurchasesAsync("inapp", listener);
        }


        /**
         * Builds a client with this manager as update listener and connects; only a successful
         * setup sets isConnected and goes on to query owned purchases, while a failed setup or a
         * disconnect does nothing further.
         */
        public void startConnection() {
            packageKey = getPackageName() + ".ra";


            billingClient = BillingClient.newBuilder(DBhandlerActivityActivity.this)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull @NotNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        isConnected = true;
                        queryOwnedPurchases();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }

        /**
         * Result of the purchase screen: on OK the first purchase carrying packageKey is consumed;
         * ITEM_ALREADY_OWNED removes ads straight away without consuming; cancel, developer error
         * and other codes are only logged.
         */
        @Override
        public void onPurchasesUpdated(
                @NonNull @NotNull BillingResult billingResult,
                @Nullable @org.jetbrains.annotations.Nullable List<Purchase> purchases) {
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK: {
                    if (purchases != null) {

                        for (Purchase purchase : purchases) {
                            if (purchase.getSkus().contains(packageKey)) {
                                acknowledgePurchase(purchase);
                                break;
                            }
                        }

                    } else {
                        Log.d("com.solrivo.android.main.activity.ActivityWordMatching", "Null Purchase List Returned from OK response!");
                    }

                    break;
                }
                case BillingClient.BillingResponseCode.USER_CANCELED: {
                    Log.i("com.solrivo.android.main.activity.ActivityWordMatching", "onPurchasesUpdated: User canceled the purchase");
                    break;
                }
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR: {
                    Log.e("com.solrivo.android.main.activity.ActivityWordMatching", "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                    break;
                }
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                    removeAds(DBhandlerActivityActivity.this);
                    Log.i("com.solrivo.android.main.activity.ActivityWordMatching", "onPurchasesUpdated: The user already owns this item");
                    break;
                }
                default: {
                    Log.d("com.solrivo.android.main.activity.ActivityWordMatching", "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
                    break;
                }
            }
        }

        /**
         * Fetches details for the single product id and opens the purchase screen with the first
         * result; an empty or null list means nothing opens.
         */
        public void launchPurchaseFlow() {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(packageKey);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList);
            params.setType("inapp");
            SkuDetailsResponseListener onSkuDetailsFetched = new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                    if (skuDetailsList != null && skuDetailsList.size() != 0) {
                        BillingFlowParams.Builder billingFlowParams;
                        skuDetails = skuDetailsList.get(0);
                        billingFlowParams = BillingFlowParams.newBuilder();

                        billingFlowParams.setSkuDetails(skuDetails);
                        BillingFlowParams flowParams = billingFlowParams.build();

                        billingClient.launchBillingFlow(DBhandlerActivityActivity.this, flowParams);
                    }
                }
            };
            billingClient.querySkuDetailsAsync(params.build(), onSkuDetailsFetched);
        }
    }

    public void initDatabase() {
        database = Util.openDatabase(DBhandlerActivityActivity.this.getApplicationContext());
    }

    /**
     * Restarts both engines: old ones are shut down first so a repeated call does not leave
     * engines running, and the default utterance id is set before either engine can report ready.
     */
    protected void initSpeech() {
        shutdownSpeech(tts);
        shutdownSpeech(ttsSecondary);
        speechParams = new HashMap<>();
        speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "eng");
        tts = new TextToSpeech(this, new TtsInitListener(true));
        ttsSecondary = new TextToSpeech(this, new TtsInitListener(false));
    }

    public Handler getHandler() {
        return handler;
    }

    protected abstract void onDataLoaded();

    /**
     * On success attaches a progress listener bound to this activity. On failure it starts the
     * engine's data check with request code 101, answered in onActivityResult; the toast appears
     * only if that launch throws and the a16 setting, default true, allows toasts.
     */
    public void onTtsStatus(int status, TextToSpeech tts) {
        if (status == TextToSpeech.SUCCESS) {
            if (tts == null) return;
            try {
                tts.setOnUtteranceProgressListener(new SpeechProgressListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                startActivityForResult(intent, 101);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (com.solrivo.android.main.utility.PreferenceHelper.getBoolean(this, "a16", true)) {
                Util.showToast(this, "Sorry, We could not check text to speech engine", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * True only when the starting intent carries the launcher category; the exit confirmation and
     * the ads dialog are limited to such launches.
     */
    public boolean isLauncherIntent() {
        Set<String> categories = getIntent().getCategories();
        return categories != null && categories.contains(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Until the k76 flag is stored, this activity closes and the demo opens; true tells the caller
     * to stop its own setup.
     */
    protected boolean openDemoIfNeeded() {
        if (!com.solrivo.android.main.utility.PreferenceHelper.getBoolean(this, "k76", false)) {
            finish();
            startActivity(new Intent(this, DemoActivity.class));
            return true;
        }
        return false;
    }


    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 follows the engine data check: for bad data, missing data or missing volume it opens
        // the data installer when a network is available, otherwise it only toasts, and only when
        // a16 allows.
        if (requestCode == 101) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA ||
                    resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA ||
                    resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME) {
                if (Util.isNetworkAvailable(this)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                        startActivity(intent);
                        if (com.solrivo.android.main.utility.PreferenceHelper.getBoolean(this, "a16", true)) {
                            Util.showToast(this, "You need to install text to speech engine", Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        if (com.solrivo.android.main.utility.PreferenceHelper.getBoolean(this, "a16", true)) {
                            Util.showToast(this, "You need to install text to speech engine, We did not find it. Please install it manually", Toast.LENGTH_LONG);
                        }
                    }
                } else if (com.solrivo.android.main.utility.PreferenceHelper.getBoolean(this, "a16", true)) {
                    Util.showToast(this, "You need to install text to speech engine, Please do it next time when you have network access", Toast.LENGTH_LONG);
                }
            }
        } else if (requestCode == 10001) {
            // 10001 returns from the store page: if the a40 purchase flag is already set the ads
            // are cleared now, otherwise the billing check runs.
            if (com.solrivo.android.main.utility.PreferenceHelper.getBoolean(DBhandlerActivityActivity.this, "a40", false)) {
                clearAdsFlag();
                if (drawerAdapter != null) {
                    drawerAdapter.removeItemByKey("onFullVersionClick");
                }
            } else {
                checkPurchase();
            }
        } else if (requestCode == 103) {
            // 103 returns from settings or the wallpaper picker: settings are reloaded, the
            // wallpaper row retitled and the primary engine rebuilt; the secondary engine is kept.
            com.solrivo.android.main.utility.AppSettings.getInstance(this).reload(this);
            if (drawerAdapter != null) {
                updateWallpaperItem(drawerAdapter.findLwpItem());
                drawerAdapter.notifyDataSetChanged();
            }

            shutdownSpeech(tts);
            tts = new TextToSpeech(this, new TtsInitListener(true));
        }
    }

    public void onShowAdsClick(View v) {
        showAd();
    }

    /**
     * Speaks the tagged entry's word with the primary engine. With the b4 setting on, the
     * utterance id carries the meaning after "list_item_mic:", so for word "go" and meaning "to
     * move" the id is "list_item_mic:to move" and handleMicAction reads "to move" with the
     * secondary engine once the word ends; otherwise "dead_end" stops the chain.
     */
    public void onMicClick(View v) {
        if (tts == null) {
            Util.showToast(DBhandlerActivityActivity.this, "You need to install text to speech engine, Please do it to get this function working properly", Toast.LENGTH_LONG);
            return;
        }

        HistoryEntry entry = (HistoryEntry) v.getTag();
        if (entry == null)
            return;

        String text = entry.getWord();
        if (!com.solrivo.android.main.utility.PreferenceHelper.getBoolean(DBhandlerActivityActivity.this, "b4", false))
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
        else
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "list_item_mic:" + entry.getMeaning());
        speakText(text, tts, speechParams);
    }

    /** Speaks the meaning of the tag's entry with the second engine. */
    public void onMeaningMicClick(View v) {
        // speechParams stays null until initSpeech has run, so nothing is spoken before that.
        if (speechParams == null) return;
        speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
        speakText(((HistoryEntry) v.getTag()).getMeaning(), ttsSecondary, speechParams);
    }

    /**
     * Sheet header mic: speaks the word, and with b4 on the "sheet_top_mic" id makes
     * handleMicAction follow with the sheet's second item, the definition.
     */
    public void onSheetMicClick(View v) {
        if (speechParams == null) return;

        if (!com.solrivo.android.main.utility.PreferenceHelper.getBoolean(DBhandlerActivityActivity.this, "b4", false)) {
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
        } else {
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "sheet_top_mic");
        }
        HistoryEntry entry;
        try {
            entry = (HistoryEntry) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        speakText(entry.getWord(), tts, speechParams);
    }

    /**
     * The parent's tag is the row position in the sheet built by showShareDialog: 0 word, 1
     * definition, 2 word plus definition. Row 1 speaks the definition with the secondary engine;
     * rows 0 and 2 speak the word, and row 2's "sheet_top_mic" id makes the definition follow, so
     * both halves are read. Other positions speak nothing.
     */
    public void onShareItemSpeakClick(View v) {
        int pos = (Integer) ((View) v.getParent()).getTag();
        if (speechParams == null) return;

        if (pos == 2) {
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "sheet_top_mic");
        } else {
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
        }

        switch (pos) {

            case 1: {
                speakText(sheetAdapter.getItem(1).toString(), ttsSecondary, speechParams);
                break;
            }

            case 0:
            case 2: {
                speakText(sheetAdapter.getItem(0).toString(), tts, speechParams);
                break;
            }
        }
    }


    /**
     * Chains a second utterance after one ends: "sheet_top_mic" reads sheet item 1 with the
     * secondary engine, and an id starting "list_item_mic:" reads the text after the first colon.
     * Each follow-up uses "dead_end", which matches neither branch, so the chain stops after one
     * step.
     */
    protected void handleMicAction(String utterenceId) {
        if (utterenceId.equals("sheet_top_mic")) {

            String text = null;
            try {
                text = sheetAdapter.getItem(1).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (text == null) return;
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
            speakText(text, ttsSecondary, speechParams);


        } else if (utterenceId.startsWith("list_item_mic:")) {

            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
            // The first colon is the prefix's own, so colons inside the meaning survive:
            // "list_item_mic:a: b" yields "a: b".
            utterenceId = utterenceId.substring(utterenceId.indexOf(":") + 1);
            speakText(utterenceId, ttsSecondary, speechParams);
        }
    }

    public void onSpeechDone(String utteranceId) {
        handleMicAction(utteranceId);
    }

    public void onSpeechReady() {
    }

    /**
     * Handles the positive button by request code and returns false for codes it does not know. 14
     * requests storage permissions with code 1, answered in onRequestPermissionsResult; 15 closes;
     * 28 stores under a11 whether the result equals BUTTON_POSITIVE, which makes onBackPressed ask
     * again, then exits; 29 stores k105 for result 0 and shares; 36 stores b45 so setupDrawer
     * stops offering the ads dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected boolean onDialogPositiveAction(int requestCode, int result) {
        switch (requestCode) {

            case 14: {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                break;
            }

            case 15: {
                finish();
                break;
            }

            case 28: {
                com.solrivo.android.main.utility.PreferenceHelper.putBoolean(this, "a11", result == DialogInterface.BUTTON_POSITIVE);
                exitOrShowAd();
                break;
            }

            case 29: {
                com.solrivo.android.main.utility.PreferenceHelper.putBoolean(this, "k105", result == 0);
                onShareClick(null);
                break;
            }
            case 36: {
                com.solrivo.android.main.utility.PreferenceHelper.putBoolean(this, "b45", true);
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    /**
     * QUEUE_FLUSH drops anything still queued on that engine; a null engine or any speak failure
     * ends in the install hint toast.
     */
    public void speakText(String text, TextToSpeech tts, HashMap<String, String> params) {
        try {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        } catch (Exception e) {
            Util.showToast(this, "You need to install text to speech engine, Please do it to get this function working properly", Toast.LENGTH_LONG);
        }
    }

    /**
     * Returns false while data is being prepared, when read permission is missing on API 23 and
     * up, or when the probe word "Go" is found but the manager database is missing. In every other
     * case a DataResetTask is posted to the UI thread and true returned.
     */
    public boolean checkDataReady() {
        if (preparingData) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        HistoryEntry word = Util.findWord("Go", database);
        boolean mgrDbExist = database.managerDbExists();
        if (word != null && !mgrDbExist) {
            return false;
        }
        runOnUiThread(new DataResetTask(DBhandlerActivityActivity.this));
        return true;
    }

    public void openOrDownload(View v) {
        Util.openOrDownload(DBhandlerActivityActivity.this);
    }

    protected abstract void updateFavoriteIcon(String label, boolean favStatus);

    /**
     * Opens CategoryActivity for a category code and title, then asks for an ad with frequency 2,
     * so one can follow when the action count is even and above 5.
     */
    protected void openWordList(String cat, String title) {
        Intent i = new Intent(DBhandlerActivityActivity.this, CategoryActivity.class);
        i.putExtra("category", cat);
        i.putExtra("title", title);
        startActivity(i);

        maybeShowAd(2, false);
    }

    protected abstract void updateFavorite(boolean added, HistoryEntry entry);

    protected abstract void clearAdsFlag();

    /**
     * Creates the billing manager on first use; a connected manager re-queries purchases,
     * otherwise connecting triggers the same query once setup succeeds.
     */
    public void checkPurchase() {
        if (billingManager == null) billingManager = new BillingManager();
        if (billingManager.isConnected) {
            billingManager.queryOwnedPurchases();
        } else {
            billingManager.startConnection();
        }
    }

    protected abstract void showAdOrDialog(int requestCode);

    /**
     * Negative button: 15 reloads the data; 28 and 29 store the same flags as the positive path
     * without exiting or sharing; other codes do nothing.
     */
    protected void onDialogNegativeAction(int requestCode, int result) {
        switch (requestCode) {
            case 15: {
                Util.reloadData(this, database, handler, false);
                break;
            }

            case 29: {
                com.solrivo.android.main.utility.PreferenceHelper.putBoolean(this, "k105", result == 0);
                break;
            }
            case 28: {
                com.solrivo.android.main.utility.PreferenceHelper.putBoolean(this, "a11", result == DialogInterface.BUTTON_POSITIVE);
                break;
            }

        }
    }

    /**
     * Switches the add and remove views inside v, showing exactly one of them, so v must contain
     * both ids; nothing changes while the database is null.
     */
    protected void setFavoriteVisibility(View v, boolean fav) {
        if (database == null) return;
        if (fav) {
            v.findViewById(R.id.add).setVisibility(View.VISIBLE);
            v.findViewById(R.id.remove).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.add).setVisibility(View.GONE);
            v.findViewById(R.id.remove).setVisibility(View.VISIBLE);
        }
    }

    protected abstract void clear4BackNavigation();

    /**
     * Returns true when the back press is used up here. An open drawer is closed first. Outside
     * the start activity named by Util, and in WordBookActivity, normal back runs. In
     * CategoryActivity with a category other than null or "w", the category screen opens without a
     * category instead. Other cases and any exception give false.
     */
    protected boolean handleBackNavigation() {
        try {
            if (closeDrawer()) {
                return true;
            }

            if (!Util.getStartActivityName(this).equals(getClass().getName())) {
                return false;
            }
            if (this instanceof WordBookActivity) {
                return false;
            } else if (this instanceof CategoryActivity) {
                String category = getCategory();

                if (category == null || category.equals("w")) return false;
                else {
                    startActivity(new Intent(this, CategoryActivity.class));
                    return true;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * True only if the start drawer was open and is now closing, which lets back close the drawer
     * before anything else.
     */
    protected boolean closeDrawer() {
        if (drawerLayout == null) {
            return false;
        }


        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    protected abstract void onWordOfTheDay(Intent intent);

    /**
     * "preference_change" finishes this activity and restarts the app; "wordoftheday" goes to the
     * subclass; null intents, null actions and other actions are ignored.
     */
    private class WordOfTheDayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (intent.getAction() == null) return;

            if (intent.getAction().equals("preference_change")) {

                Toast.makeText(context, "Adjusting restored apps preferene", Toast.LENGTH_LONG).show();
                DBhandlerActivityActivity.this.finish();
                Util.restartApp(DBhandlerActivityActivity.this);
            } else if (intent.getAction().equals("wordoftheday")) {
                DBhandlerActivityActivity.this.onWordOfTheDay(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // getCurrent may return null, as maybeShowAd checks; the empty catch absorbs that and any
        // load failure.
        try {
            InterstitialAdManager.getCurrent().loadIfExpired();
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDestroy() {
        try {
            InterstitialAdManager.getCurrent().clear();
        } catch (Exception ex) {

        }
        // Both engines are freed and the receiver unregistered before super.onDestroy; the field
        // is cleared so a second call skips unregistering.
        shutdownSpeech(tts);
        shutdownSpeech(ttsSecondary);
        try {
            if (wordOfTheDayReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(wordOfTheDayReceiver);
                wordOfTheDayReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Builds the quick-return scroll helper with no header or footer and stores it in
     * recyclerDecor; fab must be assigned before the first scroll event reaches the listener.
     */
    protected void setupScrollListener() {
        HeaderListener.QuickReturnBuilder builder = new HeaderListener.QuickReturnBuilder(5);
        builder.header(null);
        builder.minHeaderTranslation(0);
        builder.footer(null);
        builder.minFooterTranslation(0);
        builder.isSnappable(true);
        recyclerDecor = builder.build();


        recyclerDecor.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Hide the button while scrolling down, show it again when scrolling up
                if (Math.abs(dy) > touchSlop) {
                    // With touchSlop 4, dy 3 is ignored, dy 10 hides the button and dy -10 shows
                    // it.
                    if (dy > 0) {
                        fab.hide(true);
                    } else {
                        fab.show(true);
                    }
                }
            }
        });
    }


    /**
     * Titles the row by whether the live wallpaper is active; the item is changed in place, so a
     * shown adapter must be notified afterwards.
     */
    protected void updateWallpaperItem(DrawerItem item) {
        try {
            if (Util.isLiveWallpaperActive(this))
                item.setTitle("Remove Wallpaper");
            else
                item.setTitle("Live Wallpaper");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the drawer and finishes startup; setupBackground calls it 250 ms after building the
     * tiles. Without a drawer layout it returns at once and none of the later steps run, including
     * ad loading, receiver registration and speech setup.
     */
    public void setupDrawer() {

        try {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerLayout.findViewById(R.id.stub_left_drawer).setVisibility(View.VISIBLE);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return;
        }

        Util.isFullVersion(this);
        ImageView headerImage;
        TextView appNameView = (TextView) findViewById(R.id.user_email_name);

        TextView version = null;
        // Shows the installed version name after the version label; a missing package entry only
        // leaves the field unchanged.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;

            version = (TextView) findViewById(R.id.user_email_address);
            if (version != null) {

                version.setText(getResources().getString(R.string.version) + ": " + versionName);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (appNameView != null) {
            appNameView.setText(getString(R.string.app_name));
        }

        if (drawerLayout != null) {
            boolean headerFound;
            try {
                // A missing left drawer or header throws here; the flag then skips header styling,
                // the bottom item and the drawer listener.
                headerView = drawerLayout.findViewById(R.id.left_drawer).findViewById(R.id.header_layout);
                headerFound = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                headerFound = false;
            }

            if (headerFound) {
                headerView.setBackground(headerBackground);
                headerImage = ((ImageView) drawerLayout.findViewById(R.id.left_header_image));
                headerImage.setImageResource(R.drawable.logo_header);

                View bottomItem = drawerLayout.findViewById(R.id.left_drawer).findViewById(R.id.bottom_item);
                bottomItem.setVisibility(View.VISIBLE);
                bottomItem.setBackground(bottomBackground);
                drawerLayout.addDrawerListener(new DrawerStateListener(this));
            }
        }


        boolean isStudyMode = Util.isStudyMode(this);
        ArrayList<Object> items = new ArrayList<>();
        // Each row's third argument names a public handler taking a View; onDrawerItemClick finds
        // it by reflection, so renaming a handler breaks its row with only a printed stack trace.
        items.add(new DrawerItem(R.drawable.ic_search_black_24dp, getString(R.string.search), "onHomeClick"));

        if (this instanceof DictionaryActivity) {
            items.add(new DrawerItem(R.drawable.ic_mode_edit_white_24dp, "Modify Word", "onAddOrEditClick"));
        }

        // Plain objects act as separators in the drawer list
        items.add(new DrawerItem(R.drawable.more_apps, "Few great apps", "onShowOurApps"));
        items.add(new DrawerItem(R.drawable.share_history, "Direct Share Data", "onDirectShareClick"));
        items.add(new DrawerItem(R.drawable.ic_grammar, "Advance Grammar", "onAdvanceGrammarClick"));
        items.add(new Object());
        // Study mode adds the APK share and app manager rows with their own separator.
        if (isStudyMode) {
            items.add(new DrawerItem(R.drawable.ic_share_black_18dp, getString(R.string.app_name) + " Apk", "onShareApkClick"));
            items.add(new DrawerItem(R.drawable.ic_manage_apps, "Manage All Apps", "onManageAppsClick"));
            items.add(new Object());
        }
        items.add(new DrawerItem(R.drawable.ic_grammar, "Grammar", "onGrammarClick"));

        items.add(new DrawerItem(R.drawable.ic_linear_scale_white_24dp, "Homophones", "onHomophones"));
        items.add(new DrawerItem(R.drawable.ic_group_work_white_24dp, "Homonyms", "onHomonym"));
        if (!((this instanceof WordBookActivity) || (this instanceof CategoryActivity))) {
            items.add(new DrawerItem(R.drawable.commong_notification, "Word Category", "onCategory"));
        }
        items.add(new Object());
        items.add(new DrawerItem(R.drawable.ic_flashcard, "Flash Card", "onFlashCardClick"));

        items.add(new DrawerItem(R.drawable.mutiple_coice_icon, "MCQ", "onMCQClick"));
        items.add(new DrawerItem(R.drawable.ic_quiz_24dp, "Quiz", "onQuizClick"));
        items.add(new DrawerItem(R.drawable.ic_comment_white_24dp, "Quotes", "onQuoteClick"));

        items.add(new Object());
        items.add(new DrawerItem(R.drawable.word_serarch, "Word Search Game", "onWordSearchGame"));
        items.add(new DrawerItem(R.drawable.ic_gamepad_white_24dp, "Word Finder", "onGameClick"));
        items.add(new DrawerItem(R.drawable.ic_spellcheck_black_24dp, "Spell Checker", "onSpellingGameClick"));
        items.add(new DrawerItem(R.drawable.game_2048, "2048", "onGame2048Click"));
        items.add(new DrawerItem(R.drawable.ic_record_voice_over_white_24dp, "Pronunciation Test", "onGameProntestClick"));

        items.add(new Object());
        items.add(new DrawerItem(R.drawable.ic_settings_backup_restore_white_24dp, getString(R.string.backup_restore), "onBackupAndRestoreClick"));
        items.add(new DrawerItem(R.drawable.ic_translate_black_24dp, "Subtitle Translator", "onTranslateClick"));
        items.add(new DrawerItem(R.drawable.ic_library_books_black_24dp, "Study " + getString(R.string.article), "onArticleClick"));

        items.add(new DrawerItem(R.drawable.ic_equalizer_white_24dp, "Usage Graph", "onChartClick"));
        items.add(new Object());
        items.add(new DrawerItem(R.drawable.verb_drawer, "Verbs", "onVerbDrawerItemsClick"));

        items.add(new DrawerItem(R.drawable.idiom_and_phases_drawer, "Idioms and Phrases", "onIdiomsClick"));

        items.add(new DrawerItem(R.drawable.preposition_drawer, "Prepositions", "onPrepositionClick"));

        items.add(new Object());

        // Its title is replaced at once by updateWallpaperItem.
        DrawerItem wallpaperItem = new
                DrawerItem(R.drawable.ic_wallpaper_black_24dp, "Reset Wallpaper", "onSetLWPClick");

        items.add(wallpaperItem);
        updateWallpaperItem(wallpaperItem);

        items.add(new DrawerItem(R.drawable.ic_settings_black_24dp, "Settings", "onSettingClick"));

        items.add(new Object());
        items.add(new DrawerItem(R.drawable.ic_highlight_off_black_24dp, "Troubleshoot", "onTroubleShootClick"));
        items.add(new DrawerItem(R.drawable.ic_help_outline_black_24dp, "Questions & Answers", "onFaqClick"));
        items.add(new Object());

        if (isStudyMode) {
            items.add(new DrawerItem(R.drawable.ic_new_releases_black_24dp, "Change History", "onWhatsNewClick"));
        }

        // The purchase row appears only in study mode and before a40 is set; removeAds and the
        // 10001 result remove it by its handler name.
        if (!com.solrivo.android.main.utility.PreferenceHelper.getBoolean(DBhandlerActivityActivity.this, "a40", false) && isStudyMode) {
            items.add(new DrawerItem(R.drawable.ic_payment_black_24dp, "Ads free full version", "onFullVersionClick"));
        }

        items.add(new DrawerItem(R.drawable.ic_help_black_24dp, getString(R.string.help), "onHelpAndFeedBackClick"));
        items.add(new DrawerItem(R.drawable.ic_info_black_24dp, getString(R.string.about_app), "onInfoClick"));

        setupDrawerList(items);

        // Interstitials are initialised only when the intent lacks the from_app extra.
        if (!getIntent().getBooleanExtra("from_app", false)) {
            InterstitialAdManager
                    .initializeWithListener(this, new InterstitialEventListener(this))
                    .loadAd();
        }
        Util.startService(DBhandlerActivityActivity.this, DictionaryService.class);

        // The ads explanation (dialog 36) is offered on launcher starts once the k106 run counter
        // exceeds 3, until a purchase sets a40 or the dialog's OK sets b45.
        if (!com.solrivo.android.main.utility.PreferenceHelper.getBoolean(DBhandlerActivityActivity.this, "a40", false)
                && !com.solrivo.android.main.utility.PreferenceHelper.getBoolean(DBhandlerActivityActivity.this, "b45", false)) {
            if (com.solrivo.android.main.utility.PreferenceHelper.getInt(this, "k106", 0) > 3 && isLauncherIntent()) {
                showAdOrDialog(36);
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("preference_change");
        intentFilter.addAction("wordoftheday");

        if (wordOfTheDayReceiver == null) {
            wordOfTheDayReceiver = new WordOfTheDayReceiver();
        }

        LocalBroadcastManager.getInstance(DBhandlerActivityActivity.this).registerReceiver(wordOfTheDayReceiver, intentFilter);

        // Speech starts last, after the receiver is registered.
        initSpeech();
    }

    /**
     * Schedules an interstitial when one is loaded, the application allows ads, the app is not
     * ad-free, Util.shouldShowAd agrees and the action count is above 5 and a multiple of
     * frequency. With frequency 2, a count of 8 shows an ad after 4 s, or after 2 s following a
     * notice toast when show is true; counts 5 or 7 show none.
     */
    public void maybeShowAd(int frequency, boolean show) {
        InterstitialAdManager manager = InterstitialAdManager.getCurrent();
        if (manager == null) return;
        if (!manager.isAdLoaded()) {
            return;
        }
        if (!com.solrivo.android.main.DictionaryApplication.getInstance().canShowAds()) return;
        if (Util.isAdFree(this)) return;
        int count = Util.getActionCount(DBhandlerActivityActivity.this);

        if (Util.shouldShowAd(DBhandlerActivityActivity.this, 1) && count > 5 && (count % frequency) == 0) {
            int delay = 4000;
            try {
                if (show) {
                    Util.showToast(DBhandlerActivityActivity.this, getString(R.string.app_name) + " is going to present you an ads", Toast.LENGTH_SHORT);
                    delay = 2000;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DBhandlerActivityActivity.this.showAd();
                    }
                }, delay);

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the current interstitial at once; a null manager or a show failure is swallowed.
     */
    public void showAd() {
        try {
            InterstitialAdManager manager = InterstitialAdManager.getCurrent();
            manager.showAd();

        } catch (Exception ex) {

        }
    }

    /**
     * Posted to the main handler so it can be called from any thread; a failed dismiss is ignored,
     * data flags are cleared and the subclass shows dialog 15 or an ad.
     */
    protected void dismissThenRefresh(final Dialog dialog) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                Util.clearDataFlags(DBhandlerActivityActivity.this);
                DBhandlerActivityActivity.this.showAdOrDialog(15);
            }
        });
    }

    /**
     * Loads the saved background tile, or generates and saves one; then wraps it in two repeating
     * drawables, counts this run under k106 and schedules the data check and drawer setup.
     */
    protected void setupBackground() {
        File backgroundFile = NewUtil.getBackgroundFile(DBhandlerActivityActivity.this);
        Bitmap bitmap = null;
        if (backgroundFile != null && backgroundFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(NewUtil.getBackgroundFile(DBhandlerActivityActivity.this).getAbsolutePath(), options);
        } else {
            // Build a slightly darker, noisy tile from the theme colour and cache it
            int color = Util.getThemeColor(this);
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;

            // Each channel drops 30 if it is 225 or more, else 15, and is clamped at 0, so adding
            // up to 29 below stays within 0 to 255: 51 becomes 36, 240 becomes 210, 10 becomes 0.
            if (r + 30 >= 255) {
                r = r - 30;
            } else {
                r = r - 15;
            }

            if (g + 30 >= 255) {
                g = g - 30;
            } else {
                g = g - 15;
            }

            if (b + 30 >= 255) {
                b = b - 30;
            } else {
                b = b - 15;
            }
            if (r < 0) r = 0;
            if (g < 0) g = 0;
            if (b < 0) b = 0;
            // A 100 by 40 tile; each pixel adds 0 to 29 to every channel, giving the noisy
            // texture.
            bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
            Random random = new Random();
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    bitmap.setPixel(x, y, Color.rgb(r + random.nextInt(30), g + random.nextInt(30), b + random.nextInt(30)));
                }
            }

            FileOutputStream fileOutputStream = null;
            try {
                File file = NewUtil.getBackgroundFile(this);
                if (file != null) {
                    // Parent folders are created so the first save can succeed; a failed save is
                    // printed and the tile is still used.
                    file.getParentFile().mkdirs();
                    fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


        }


        headerBackground = new BitmapDrawable(getResources(), bitmap);
        headerBackground.setTileModeX(Shader.TileMode.REPEAT);
        headerBackground.setTileModeY(Shader.TileMode.REPEAT);

        bottomBackground = new BitmapDrawable(getResources(), bitmap);
        bottomBackground.setTileModeX(Shader.TileMode.REPEAT);
        bottomBackground.setTileModeY(Shader.TileMode.REPEAT);

        // k106 counts runs. runTime is brought back to the value stored before this run, so the
        // update helper resets only on the first run: stored 0, written 1, compared as 0 - 1 ==
        // -1.
        int runTime = com.solrivo.android.main.utility.PreferenceHelper.getInt(this, "k106", 0);
        runTime++;
        com.solrivo.android.main.utility.PreferenceHelper.putInt(this, "k106", runTime);
        runTime--;
        if (runTime - 1 == -1) {

            com.solrivo.android.main.utility.AppUpdateHelper.reset(this);
        }

        // Deferred 250 ms. When no data is being prepared and a stored a43 data version below 16
        // exists, k98 is cleared and data reloaded instead of setting up the drawer. An
        // OutOfMemoryError is swallowed, leaving the drawer unset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    // Only a data version kept by an older version is an update; a fresh install has none yet
                    if (!preparingData && (com.solrivo.android.main.utility.PreferenceHelper.getInt(DBhandlerActivityActivity.this, "a43", 16) < 16)) {

                        Toast.makeText(DBhandlerActivityActivity.this, "Applicaton is updated with a new Database. Analyzing next action. Please wait", Toast.LENGTH_LONG).show();
                        com.solrivo.android.main.utility.PreferenceHelper.remove(DBhandlerActivityActivity.this, "k98");
                        Util.reloadData(DBhandlerActivityActivity.this, database, handler, true);
                        return;
                    }

                    if (preparingData) return;
                    setupDrawer();
                } catch (OutOfMemoryError e) {

                }
            }
        }, 250);
    }

    /**
     * Starts AdsFreeClickTask on its own thread and opens the store page with request code 10001,
     * whose result onActivityResult checks.
     */
    public void onFullVersionClick(View v) {
        new Thread(new AdsFreeClickTask(DBhandlerActivityActivity.this)).start();
        Util.openPlayStore("com.example.android." + Util.getAppSuffix(DBhandlerActivityActivity.this), DBhandlerActivityActivity.this, 10001);
    }

    public void onRateClick(View v) {
        closeDrawer();
        Util.rateApp(this);
    }

    public void onShareClick(View v) {
        closeDrawer();
        Util.shareApp(this);
    }

    public void onHomeClick(View v) {
        startActivity(new Intent(this, DictionaryActivity.class));
    }

    public void onDictionarySearchClick(View v) {
        closeDrawer();
        Intent mainActivity = new Intent(DBhandlerActivityActivity.this, DictionaryActivity.class);
        DBhandlerActivityActivity.this.startActivity(mainActivity);
    }

    public void onHomophones(View v) {
        closeDrawer();
        Intent intent = new Intent(this, HomophonesActivity.class);
        intent.putExtra("title", "Homophones");
        startActivity(intent);
    }

    public void onHomonym(View v) {
        closeDrawer();
        Intent intent = new Intent(this, HomophonesActivity.class);
        intent.putExtra("title", "Homonyms");
        startActivity(intent);
    }

    public void onCategory(View v) {
        closeDrawer();
        startActivity(new Intent(this, WordBookActivity.class));
    }

    /**
     * Back first goes to handleBackNavigation; at the root a launcher start with a11 set shows the
     * exit confirmation, dialog 28; otherwise the app exits, possibly after an ad.
     */
    @Override
    public void onBackPressed() {
        if (handleBackNavigation()) {
            return;
        }


        try {
            if (com.solrivo.android.main.utility.PreferenceHelper.getBoolean(this, "a11", false) && isLauncherIntent()) {
                showAdOrDialog(28);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        exitOrShowAd();
    }

    public void onFavClick(View view) {
        openWordList("f", "Favorites");
    }

    public void onWhatsNewClick(View v) {
        // Does nothing outside study mode, matching the drawer, which lists this row only in study
        // mode.
        if (!Util.isStudyMode(this)) return;
        closeDrawer();
        Intent intent = new Intent(this, WhatsNewActivity.class);
        intent.putExtra("title", "Whats New");
        intent.putExtra("data_type", 2);
        startActivity(intent);
        showAd();

    }

    /**
     * Settings screens open on a given tab with request 103, so onActivityResult reloads settings
     * and the primary engine afterwards.
     */
    public void onDisplaySettingClick(View v) {
        closeDrawer();
        Intent settingActivity = new Intent(DBhandlerActivityActivity.this, ActivitySettings.class);
        settingActivity.putExtra("tab", 1);
        startActivityForResult(settingActivity, 103);
        showAd();
    }

    public void onLWPSettingsClick(View v) {
        closeDrawer();
        Intent settingActivity = new Intent(DBhandlerActivityActivity.this, ActivitySettings.class);
        settingActivity.putExtra("tab", 3);
        startActivityForResult(settingActivity, 103);
        showAd();
    }

    public void onThemeChangeClick(View v) {
        closeDrawer();
        Intent settingActivity = new Intent(DBhandlerActivityActivity.this, ActivitySettings.class);
        settingActivity.putExtra("tab", 5);
        startActivityForResult(settingActivity, 103);
        showAd();
    }

    public void onSettingClick(View v) {
        closeDrawer();
        Intent settingActivity = new Intent(DBhandlerActivityActivity.this, ActivitySettings.class);
        settingActivity.putExtra("tab", 0);
        startActivityForResult(settingActivity, 103);
        showAd();
    }

    public void onTabReorderClick(View v) {
        closeDrawer();
        Intent settingActivity = new Intent(DBhandlerActivityActivity.this, ActivitySettings.class);
        settingActivity.putExtra("tab", 4);
        startActivityForResult(settingActivity, 103);
        showAd();
    }

    public void onGameClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, ActivityWordMatching.class);
        startActivity(intent);
    }

    public void onGame2048Click(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, GameActivity2048.class);
        startActivity(intent);
    }

    public void onGameProntestClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, ActivityProntest.class);
        startActivity(intent);

        showAd();
    }

    public void onGrammarClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, GrammarActivity.class);
        startActivity(intent);
    }

    /**
     * Toggles the start drawer; nothing happens before setupDrawer has found the layout.
     */
    public void onHamClick(View v) {
        if (drawerLayout == null) {
            return;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void onHelpAndFeedBackClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, ActivityHelpAndFeedBack.class);
        startActivity(intent);
    }

    public void onSpellingGameClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, ActivitySpellingTest.class);
        startActivity(intent);
        showAd();
    }

    public void onMCQClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, MCQActivity.class);
        startActivity(intent);
    }

    public void onSearchClick(View v) {
        closeDrawer();
        Util.openSearch(DBhandlerActivityActivity.this);
    }

    public void onInfoClick(View v) {
        closeDrawer();
        Intent infoIntent = new Intent(DBhandlerActivityActivity.this, ActivityAboutApp.class);
        startActivity(infoIntent);
    }

    /**
     * Only ActivityNotFoundException is handled, with a toast naming the clicked view's tag.
     */
    public void onShareApkClick(View v) {

        try {

            File apkFile = Util.getApkFile(getPackageManager(), "com.bddroid.android.russian");
            Util.shareFile(this, apkFile, Intent.ACTION_SEND);
        } catch (android.content.ActivityNotFoundException e) {
            Util.showToast(DBhandlerActivityActivity.this, "We encountered a problem while trying to open the file. Please open it manually from " + v.getTag(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Only request 1 with the first permission granted starts the database check; any other
     * outcome, including other request codes, toasts, opens the app settings and closes the
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Thread(new DatabaseCheckTask(this)).start();
            return;
        }
        Util.showToast(this, getString(R.string.app_name) + " will work only if you grant the storage permission", Toast.LENGTH_LONG);
        Util.openAppSettings(this);
        finish();
    }

    /**
     * Builds up to three sheet rows: word, meaning, and both joined by " - " when both exist, so
     * "go" and "to move" give go, to move, go - to move. With neither present only a toast
     * appears. The entry becomes the tag of the sheet's buttons, and a background task then sets
     * the favorite buttons.
     */
    public void showShareDialog(HistoryEntry entry) {

        if (entry == null) return;
        ArrayList<String> shareItems = new ArrayList<>();
        String word = entry.getWord();
        String definition = entry.getMeaning();
        if (word != null) {
            shareItems.add(word);
        }

        if (definition != null) {
            shareItems.add(definition);
        }

        if (word != null && definition != null) {
            shareItems.add(word + " - " + definition);
        }

        if (shareItems.size() == 0) {
            Util.showToast(DBhandlerActivityActivity.this, "No word to share/copy", Toast.LENGTH_LONG);
            return;
        }

        View view = showBottomSheet(R.layout.share_dialog_layout);

        view.findViewById(R.id.mic).setTag(entry);
        view.findViewById(R.id.add).setTag(entry);
        view.findViewById(R.id.remove).setTag(entry);
        view.findViewById(R.id.search).setTag(entry);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(this);

        llm.setOrientation(OrientationHelper.VERTICAL);

        recyclerView.setLayoutManager(llm);

        DividerItemDecoration deco = new DividerItemDecoration(this, null, Util.getDividerColor(this));
        recyclerView.addItemDecoration(deco);
        sheetAdapter = new TextListAdapter(this, shareItems, R.layout.share_item);

        recyclerView.setAdapter(sheetAdapter);

        new Thread(new AddWordToSheetTask(this, entry, view)).start();
    }


    public void onEmailClick(View v) {
        closeDrawer();
        Util.sendEmail(DBhandlerActivityActivity.this,
                com.solrivo.android.main.utility.AppPaths.supportEmail, getString(R.string.app_name),
                "");
    }

    public void onArticleClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, Editor.class);
        startActivity(intent);
    }

    public void onShowOurApps(View v) {
        closeDrawer();
        Intent intent = new Intent(this, ActivityOurApps.class);
        startActivity(intent);
    }

    public void onChartClick(View v) {
        closeDrawer();
        Intent intent = new Intent(this, GraphActivity.class);
        startActivity(intent);
    }

    /**
     * The text to copy is the label sibling in the clicked view's parent row; the sheet closes
     * afterwards.
     */
    public void onCopyTextClick(View v) {

        TextView textView = (TextView) ((ViewGroup) v.getParent()).findViewById(R.id.label);
        Util.copyToClipboard(this, textView.getText());
        hideBottomSheet();
    }

    public void onHideBottomSheet(View v) {
        hideBottomSheet();
    }

    public void onShareTextClick(View v) {

        TextView textView = (TextView) ((ViewGroup) v.getParent()).findViewById(R.id.label);
        Util.shareText(this, textView.getText().toString());
        hideBottomSheet();
    }

    public void onBackupAndRestoreClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, ActivityBackupRestore.class);
        startActivityForResult(intent, 104);

    }

    public void onTranslateClick(View view) {
        closeDrawer();
        openSubtitleTranslator();
        showAd();
    }

    public void onAdvanceGrammarClick(View view) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, GrammarAdvanceActivity.class);
        startActivity(intent);
    }

    public void openSubtitleTranslator() {
        Intent intent = new Intent(this, ActivitySubtitle.class);
        startActivity(intent);
    }

    public void onDirectShareClick(View view) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, DataSharingActivity.class);
        startActivityForResult(intent, 106);
    }


    /**
     * Unzips an asset into the app data path, writing each file entry at its entry name under that
     * folder, so folders named inside entry paths must already exist. Directory entries are
     * skipped. Returns true once every entry is written, false on any exception, possibly after
     * some files were already written.
     */
    public boolean extractAssetZip(String assetName) {

        ZipInputStream filestream = null;
        String directory = com.solrivo.android.main.utility.AppPaths.getDataPath(DBhandlerActivityActivity.this);
        File myDir = new File(directory);
        try {

            final int BUFFER = 100 * 1024;

            filestream = new ZipInputStream(new BufferedInputStream(this.getAssets().open(assetName)));

            ZipEntry entry;
            while ((entry = filestream.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                FileOutputStream fos = new FileOutputStream(new File(myDir, entry.getName()));
                try {
                    byte[] buffer = new byte[BUFFER];
                    int len;
                    // read returns -1 at the end of the current entry, ending the copy for that
                    // file.
                    while ((len = filestream.read(buffer)) >= 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
                filestream.closeEntry();
            }

            return true;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (filestream != null) {
                try {
                    filestream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public void onListShareClick(View view) {
        HistoryEntry entry = (HistoryEntry) view.getTag();
        if (entry == null) return;
        showShareDialog(entry);
    }

    public void onEarnCoinClick(View view) {
        closeDrawer();
        Util.openUrl(DBhandlerActivityActivity.this, "http://419.win.qureka.com");
    }

    /**
     * The tapped button carries the entry as its tag, put there by showShareDialog.
     */
    public void onSheetAddToFavoriteClick(View view) {
        HistoryEntry entry = (HistoryEntry) view.getTag();
        new Thread(new AddFavoriteTask(DBhandlerActivityActivity.this, entry, view)).start();
    }

    public void onSheetRemoveFromFavoriteClick(View view) {
        HistoryEntry entry = (HistoryEntry) view.getTag();
        new Thread(new RemoveFavoriteTask(DBhandlerActivityActivity.this, entry, view)).start();
    }

    /**
     * Same steps as onFullVersionClick.
     */
    public void onAdsFreeClick(View v) {
        new Thread(new AdsFreeClickTask(DBhandlerActivityActivity.this)).start();
        Util.openPlayStore("com.example.android." + Util.getAppSuffix(DBhandlerActivityActivity.this), DBhandlerActivityActivity.this, 10001);
    }


    public void onWordSearchGame(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, WordSearchActivity.class);
        intent.putExtra("title", "Word Search");

        startActivity(intent);
    }

    public void onIdiomsClick(View v) {
        closeDrawer();
        openWordList("i", "Idioms & Phrases");
    }

    public void onPrepositionClick(View v) {
        closeDrawer();
        openWordList("p", "Prepositions");
    }

    public void onQuoteClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, QuotesActivity.class);
        startActivity(intent);
    }

    public void onQuizClick(View view) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, QuizActivity.class);
        startActivity(intent);
    }

    public void onManageAppsClick(View v) {
        closeDrawer();
        Intent intent = new Intent(this, APPManaagerActivity.class);
        startActivity(intent);
    }

    /**
     * With no live wallpaper active, the picker opens with request 103; otherwise the wallpaper is
     * cleared off the UI thread and the row retitled back on it. v is the row's description view
     * passed by onDrawerItemClick, hence the TextView cast.
     */
    public void onSetLWPClick(View v) {
        if (!Util.isLiveWallpaperActive(this)) {

            Util.openLiveWallpaperPicker(this, 103);
        } else {
            ((TextView) v).setText("Removing..");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WallpaperManager.getInstance(DBhandlerActivityActivity.this).clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawerAdapter.findLwpItem().setTitle("Live Wallpaper");
                            drawerAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * getMethod finds public methods only, inherited ones included, so handlers named in tags must
     * be public and take one View. They receive the row's description child rather than the row.
     */
    public void onDrawerItemClick(View view) {
        // Drawer items carry the name of the click handler to call in their tag
        try {
            Method method = getClass().getMethod(view.getTag().toString(), View.class);
            method.invoke(this, view.findViewById(R.id.description));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the primary engine is stopped when the activity pauses.
     */
    @Override
    public void onPause() {
        if (tts != null)
            tts.stop();
        super.onPause();
    }

    /**
     * Searches the web for "define " followed by the view's tag.
     */
    public void onWebSearchClick(View v) {

        String query;
        try {
            query = "define " + v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Util.webSearch(query, this);

    }

    public void onSessionClick(View v) {
        closeDrawer();
        Intent intent = new Intent(this, SessionActivity.class);
        startActivity(intent);
    }

    public void onFaqClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, WhatsNewActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("title", "Frequently Asked Questions");
        startActivity(intent);
        showAd();
    }

    public void onFlashCardClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, FlashCardActivity.class);
        startActivityForResult(intent, 105);
    }

    /**
     * Tells the troubleshooting screen where it came from: 1 for WordBookActivity, 2 plus the
     * category for CategoryActivity; this activity then closes.
     */
    public void onTroubleShootClick(View v) {
        closeDrawer();
        Intent intent = new Intent(DBhandlerActivityActivity.this, TroubleShootActivity.class);
        if (this instanceof WordBookActivity) {
            intent.putExtra("source", 1);
        } else if (this instanceof CategoryActivity) {
            intent.putExtra("source", 2);
            intent.putExtra("category", getCategory());
        }
        startActivity(intent);
        showAd();
        finish();
    }

    public void onVerbDrawerItemsClick(View v) {
        closeDrawer();
        openWordList("v", "Verbs");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // wasFocused makes only the first focus change start the database check thread.
        if (!wasFocused) {
            wasFocused = true;
            new Thread(new DatabaseCheckTask(this)).start();
        }
    }


}
