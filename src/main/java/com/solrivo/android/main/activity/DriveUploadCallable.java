/*
 * Callable for the two upload jobs on DriveService's executor. The folder constructor sets kind 0
 * and runs updateFileContent, which returns the new file id. The name constructor sets kind 1 and
 * runs upload, which returns nothing.
 */
package com.solrivo.android.main.activity;

import com.google.api.services.drive.model.File;

import java.util.concurrent.Callable;

import model.LocalFile;

public final class DriveUploadCallable implements Callable {
    public final int kind;
    public final DriveService service;
    public final String name;
    public final Object argument1;
    public final Object argument2;

    public DriveUploadCallable(DriveService driveService, String remoteFileName, String content, String fileId) {
        kind = 1;
        service = driveService;
        name = remoteFileName;
        argument1 = content;
        argument2 = fileId;
    }

    public final Object call() throws Exception {
        switch (kind) {
            case 0: return DriveService.updateFileContent(this.service, (File) this.argument1, (LocalFile) this.argument2, this.name);
            // Case 1 has no return and falls through to default, so the upload job's result is
            // always null.
            case 1: DriveService.upload(this.service, this.name, (String) this.argument1, (String) this.argument2);
            default: return null;
        }
    }

    public DriveUploadCallable(DriveService driveService, File folder, LocalFile localFile, String content) {
        kind = 0;
        service = driveService;
        argument1 = folder;
        argument2 = localFile;
        // For kind 0 the name field carries the content, which call passes on as newContent.
        name = content;
    }
}
