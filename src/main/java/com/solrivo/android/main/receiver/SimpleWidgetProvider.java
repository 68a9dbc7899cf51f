/*
 * Rebuilds each requested app widget from the database: Util.buildWidgetViews makes fresh views
 * for every id, and if no Database is available no widget is touched.
 */
package com.solrivo.android.main.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.solrivo.android.main.utility.Util;

import data.Database;

public class SimpleWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Database database = Util.getDatabase(context);
        if(database == null) return;

        final int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            appWidgetManager.updateAppWidget(appWidgetId, Util.buildWidgetViews(context, database));
        }
    }
}
