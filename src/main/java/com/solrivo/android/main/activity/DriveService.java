package com.solrivo.android.main.activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import model.LocalFile;

/**
 * Wraps Drive calls; the async methods queue them on one single-thread executor so they run one at
 * a time, in the order submitted.
 */
public class DriveService {
    private final u3.a_2 drive;
    private final Executor executor = Executors.newSingleThreadExecutor();

    public DriveService(u3.a_2 driveInstance) {
        this.drive = driveInstance;
    }

    /**
     * newContent becomes the uploaded file content; the created file's id is delivered by the
     * task.
     */
    public e3.i_2<String> updateFileAsync(v3.a_2 file, LocalFile fileContent, String newContent) {
        return com.google.android.gms.tasks.f_2.b(executor,
                new DriveUploadCallable(this, file, fileContent, newContent));
    }

    public static String updateFileContent(DriveService service, v3.a_2 file, LocalFile fileContent, String newContent) throws IOException {

        // Create a text file with the local file's name in the folder
        v3.a_2 metaData = new v3.a_2();
        // file.l() is used here as the parent folder id of the new file.
        metaData.s(Collections.singletonList(file.l()));
        metaData.q("text/plain");
        metaData.r(fileContent.getFile().getName());
        // Creates the file with metadata only; content is uploaded in a second request.
        v3.a_2 createdFile = service.drive.new b_2().a(metaData).h();

        if (createdFile == null) {
            return null;
        }
        // Upload the content to the created file; a failed upload fails this job
        String fileId = createdFile.l();
        String fileName = fileContent.getFile().getName();
        upload(service, fileName, newContent, fileId);
        return createdFile.l();
    }

    public static v3.b_2 getDriveService(DriveService service) throws IOException {
        u3.a_2.b_2.d_2 request = service.drive.new b_2().d();
        request.x("drive");
        return request.h();
    }

    public e3.i_2<String> createFolderAsync(String name) {
        return com.google.android.gms.tasks.f_2.b(executor, new DriveCallable(this, name));
    }

    public static String createFolder(DriveService service, String name) throws IOException {
        // File's metadata
        v3.a_2 metaData = new v3.a_2();
        // New folders are always created under the Drive root.
        metaData.s(Collections.singletonList("root"));
        metaData.q("application/vnd.google-apps.folder");
        metaData.r(name);
        v3.a_2 file = service.drive.new b_2()
                .a(metaData)
                .h();

        return file == null ? null : file.l();
    }

    public static Void upload(DriveService service, String fileName, String fileContent, String id) throws IOException {

        v3.a_2 file = new v3.a_2();
        file.r(fileName);

        // Content is sent as UTF-8 text/plain.
        byte[] bytes = fileContent.getBytes("UTF-8");
        p3.c_2 mediaContent = new p3.c_2("text/plain", bytes, 0, bytes.length);

        service.drive.new b_2().e(id, file, mediaContent).h();
        return null;
    }

    public e3.i_2<Void> deleteFileAsync(v3.a_2 file) {
        return com.google.android.gms.tasks.f_2.b(executor, new DriveCallable(this, file));
    }

    public static Void deleteFile(DriveService service, v3.a_2 file) throws IOException {
        service.drive.new b_2().b(file.l()).h();
        return null;
    }

    public e3.i_2<v3.b_2> getDriveServiceAsync() {
        return com.google.android.gms.tasks.f_2.b(executor, () -> getDriveService(DriveService.this));
    }

    /**
     * Blocking call; returns null when the request fails.
     */
    public v3.a_2 getFile(String id){

        try {
            return drive.new b_2().c(id).h();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null on any failure, so callers must check before reading.
     */
    public BufferedReader openFileReader(String id) {

        try {
            InputStream stream = drive.new b_2().c(id).j();
            // The reader uses the platform default charset, not the UTF-8 that upload writes.
            return new BufferedReader(new InputStreamReader(stream));
        } catch (Exception e) {
            return null;
        }
    }

}
