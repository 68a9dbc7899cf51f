package com.solrivo.android.main;

import android.content.Context;

import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import data.Database;

/** The shipped word data, unpacked and prepared the way the first run does it. */
public class BackgroundTestData {

    public static Database prepare(Context context) throws Exception {
        File dir = new File(AppPaths.getDataPath(context));
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open("font"))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                try (FileOutputStream out = new FileOutputStream(new File(dir, entry.getName()))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = zip.read(buffer)) > 0) out.write(buffer, 0, n);
                }
            }
        }
        Database database = Util.getDatabase(context);
        Util.prepareDatabase(context, database);
        return database;
    }
}
