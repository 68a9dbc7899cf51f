/*
 * Serves a read-only ContentProvider over the app database: delete, insert and update always throw
 * SQLException, and query maps the last path segment to a table and a fixed column map. The
 * Database is fetched on the first query and reused, since onCreate does nothing. Results come
 * from SQLiteQueryBuilder in strict mode, so callers can ask only for the mapped column names.
 */
package com.solrivo.android.main.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.solrivo.android.main.utility.Util;

import java.util.HashMap;

import data.Database;

public class DataProvider extends ContentProvider {
    /**
     * All six paths share match code 1, so getType and the switch in query cannot tell them apart;
     * query branches on the last path segment instead.
     */
    static final UriMatcher uriMatcher;

    static{
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.bddroid.android.russian.provider.dataprovider", "cte", 1);
        uriMatcher.addURI("com.bddroid.android.russian.provider.dataprovider", "meaning", 1);
        uriMatcher.addURI("com.bddroid.android.russian.provider.dataprovider", "wn_history_new", 1);
        uriMatcher.addURI("com.bddroid.android.russian.provider.dataprovider", "wn_lwp_new", 1);
        uriMatcher.addURI("com.bddroid.android.russian.provider.dataprovider", "wn_word_of_day", 1);
        uriMatcher.addURI("com.bddroid.android.russian.provider.dataprovider", "usr", 1);
    }

    Database database;

    public DataProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new SQLException("Tarvin does not allow deletion " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Every matched path reports the same directory MIME type, whatever table it resolves to;
        // an unmatched URI throws.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/cte";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new SQLException("Tarvin does not allow insertion " + uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if(database == null){
            database = Util.getDatabase(getContext());
        }
        // An unmatched URI throws here, outside the try, so the caller gets
        // IllegalArgumentException rather than a null cursor.
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String segment = uri.getLastPathSegment();
        try {
            if(segment == null){
                throw new IllegalArgumentException("segment is null" + uri);
            }
            // Map keys are the names callers may request and values are the real columns.
            // "meaning", "cte" and "usr" all read table "words" with word and meaning, while any
            // other matched segment, such as "wn_lwp_new", is itself the table name, with word,
            // b_meaning and ins_time.
            HashMap<String, String> mAliasMap = new HashMap<>();

            if(segment.equals("meaning") || segment.equals("cte")){
                mAliasMap.put("word", "word");
                mAliasMap.put("meaning", "meaning");
                segment = "words";

            }else if(segment.equals("usr")){
                mAliasMap.put("word", "word");
                mAliasMap.put("meaning", "meaning");
                segment = "words";

            }else{
                mAliasMap.put("word", "word");
                mAliasMap.put("b_meaning", "b_meaning");
                mAliasMap.put("ins_time", "ins_time");
            }



            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            sqLiteQueryBuilder.setTables(segment);
            sqLiteQueryBuilder.setProjectionMap(mAliasMap);
            // In strict mode a requested column missing from the map throws "Invalid column",
            // which the catch turns into a null cursor; a null projection selects every mapped
            // column.
            sqLiteQueryBuilder.setStrict(true);
            // No grouping, having or sort order is passed, so the caller's sortOrder has no
            // effect.
            return sqLiteQueryBuilder.query(database.openDatabase(), projection, selection, selectionArgs, null, null, null);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new SQLException("Tarvin does not allow modification " + uri);
    }
}
