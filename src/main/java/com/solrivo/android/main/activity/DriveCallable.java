/*
 * Callable for the delete and create-folder jobs on DriveService's executor. The File constructor
 * sets kind 0 and deletes that file; the String constructor sets kind 1 and creates a root folder
 * of that name, returning its id.
 */
package com.solrivo.android.main.activity;

import com.google.api.services.drive.model.File;

import java.util.concurrent.Callable;

public final class DriveCallable implements Callable {
    public final int kind;
    public final DriveService service;
    public final Object argument;

    public DriveCallable(DriveService driveService, File file) {
        kind = 0;
        service = driveService;
        argument = file;
    }

    public final Object call() throws Exception {
        switch (kind) {
            case 0: return DriveService.deleteFile(this.service, (File) this.argument);
            case 1: return DriveService.createFolder(this.service, (String) this.argument);
            // Neither constructor sets any other kind, so this branch is not reached.
            default: return null;
        }
    }

    public DriveCallable(DriveService driveService, String name) {
        kind = 1;
        service = driveService;
        argument = name;
    }
}
