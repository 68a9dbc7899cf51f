/*
 * Wraps a Drive client for creating folders, uploading text files, and listing, deleting and
 * reading files. Each Async method hands a blocking job to one single-thread executor through
 * Tasks.call. As a result, Drive jobs run off the caller's thread, one at a time, in submission
 * order. The static methods hold the blocking work those jobs call. getFile and openFileReader
 * instead block on the calling thread and return null on failure.
 */
package com.solrivo.android.main.activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import model.LocalFile;

public class DriveService {
    private final Drive drive;
    /**
     * One worker thread runs every async job in turn, so a long upload delays any delete or
     * listing queued after it.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public DriveService(Drive driveInstance) {
        this.drive = driveInstance;
    }

    /**
     * Runs updateFileContent through a DriveUploadCallable of kind 0; the Task yields the new
     * file's id, or null if the create returned nothing.
     */
    public Task<String> updateFileAsync(File folder, LocalFile localFile, String newContent) {
        return Tasks.call(executor,
                new DriveUploadCallable(this, folder, localFile, newContent));
    }

    /**
     * Makes two Drive requests: a create for the metadata, then an update that sends the bytes. An
     * IOException from either request propagates to the caller.
     */
    public static String updateFileContent(DriveService service, File folder, LocalFile localFile, String newContent) throws IOException {

        // Create a text file with the local file's name in the folder
        File metaData = new File();
        metaData.setParents(Collections.singletonList(folder.getId()));
        metaData.setMimeType("text/plain");
        metaData.setName(localFile.getFile().getName());
        File createdFile = service.drive.files().create(metaData).execute();

        if (createdFile == null) {
            return null;
        }
        // Upload the content to the created file; a failed upload fails this job
        String fileId = createdFile.getId();
        String fileName = localFile.getFile().getName();
        upload(service, fileName, newContent, fileId);
        return createdFile.getId();
    }

    public static FileList queryFiles(DriveService service) throws IOException {
        Drive.Files.List request = service.drive.files().list();
        // Restricts the listing to the drive space and returns the response of this single
        // request.
        request.setSpaces("drive");
        return request.execute();
    }

    public Task<String> createFolderAsync(String name) {
        return Tasks.call(executor, new DriveCallable(this, name));
    }

    public static String createFolder(DriveService service, String name) throws IOException {
        // File's metadata
        File metaData = new File();
        // The "root" alias puts the folder at the top level of the Drive, and the folder mime type
        // makes Drive create a folder rather than a file.
        metaData.setParents(Collections.singletonList("root"));
        metaData.setMimeType("application/vnd.google-apps.folder");
        metaData.setName(name);
        File file = service.drive.files()
                .create(metaData)
                .execute();

        return file == null ? null : file.getId();
    }

    public static Void upload(DriveService service, String fileName, String fileContent, String id) throws IOException {

        File file = new File();
        file.setName(fileName);

        // Content is sent as UTF-8 text/plain bytes; the update replaces the file's content and
        // sets its name to fileName.
        byte[] bytes = fileContent.getBytes("UTF-8");
        ByteArrayContent mediaContent = new ByteArrayContent("text/plain", bytes, 0, bytes.length);

        service.drive.files().update(id, file, mediaContent).execute();
        return null;
    }

    public Task<Void> deleteFileAsync(File file) {
        return Tasks.call(executor, new DriveCallable(this, file));
    }

    public static Void deleteFile(DriveService service, File file) throws IOException {
        service.drive.files().delete(file.getId()).execute();
        return null;
    }

    public Task<FileList> queryFilesAsync() {
        // Listing goes through the same executor, so it waits for any earlier jobs to finish.
        return Tasks.call(executor, () -> queryFiles(DriveService.this));
    }

    public File getFile(String id){

        try {
            // Blocks the calling thread; an IOException is printed and null is returned.
            return drive.files().get(id).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public BufferedReader openFileReader(String id) {

        try {
            // The reader decodes with the platform default charset and must be closed by the
            // caller; any exception yields null.
            InputStream stream = drive.files().get(id).executeMediaAsInputStream();
            return new BufferedReader(new InputStreamReader(stream));
        } catch (Exception e) {
            return null;
        }
    }

}
