/*
 * Gives subclasses a Drive service and calls their onDriveReady once the service exists. signIn
 * first tries a service built from the account saved under the b47 preference. When that yields
 * null, it launches the Google sign-in screen, and onActivityResult turns the returned extras into
 * a completed Task whose success path reaches onSignedIn. onSignedIn saves the account name under
 * b47, so later signIn calls can build the service without the sign-in screen.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

public abstract class GDriveTestActivity extends ActivityBackupListBase  {
    /**
     * Request code that onActivityResult matches to pick out the sign-in screen's result.
     */
    private static final int REQUEST_SIGN_IN = 1;
    /**
     * Null until signIn or onSignedIn assigns it; it is set before either of them calls
     * onDriveReady.
     */
    protected DriveService driveHelper;

    protected abstract void onDriveReady();

    /**
     * The email is stored and driveHelper assigned before onDriveReady runs, so the callback sees
     * the new service.
     */
    public static void onSignedIn(GDriveTestActivity activity, GoogleSignInAccount account) {
        String email = account.getAccount().name;
        PreferenceHelper.setString(activity, "b47", email);
        activity.driveHelper = Util.createDriveService(email, activity);
        activity.onDriveReady();
    }

    /**
     * Posts to the UI thread, so it can be called from a background thread.
     */
    protected void showToast(final String message) {
        runOnUiThread(new ShowToastTask(this, message));
    }

    /**
     * A service built from the saved account skips the sign-in screen; a null service starts an
     * interactive sign-in asking for the email and the drive.file scope.
     */
    protected void signIn() {
        String savedAccount = PreferenceHelper.getString(this, "b47", null);
        driveHelper = Util.createDriveService(savedAccount, this);

        if (driveHelper == null) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestEmail();
            builder.requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"));
            GoogleSignInClient signInClient = GoogleSignIn.getClient(this, builder.build());
            startActivityForResult(signInClient.getSignInIntent(), REQUEST_SIGN_IN);
        } else {
            onDriveReady();
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled sign-ins and null data skip straight to the super call
        // below.
        if (requestCode == REQUEST_SIGN_IN && resultCode == RESULT_OK && data != null) {
            // Rebuild the sign-in result from the returned extras
            Status status = (Status) data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount signedInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
            GoogleSignInResult result;
            if (signedInAccount == null) {
                // A missing account with no status still yields a failed result, using
                // RESULT_INTERNAL_ERROR.
                result = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
            } else {
                result = new GoogleSignInResult(signedInAccount, Status.RESULT_SUCCESS);
            }
            GoogleSignInAccount account = result.getSignInAccount();
            Task<GoogleSignInAccount> task;

            // The result is wrapped in a completed Task; only a success reaches onSignedIn.
            if (result.getStatus().isSuccess() && account != null) {
                task = Tasks.forResult(account);
            } else {
                task = Tasks.forException(ApiExceptionUtil.fromStatus(result.getStatus()));
            }

            // Only a success listener is attached, so a failed sign-in ends here without calling
            // onDriveReady.
            task.addOnSuccessListener(signedIn -> onSignedIn(this, signedIn));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
