// Stand-in for ActiveAndroid 3.1 (com.michaelpardo:activeandroid), which no registry serves here.
// Only what the app uses: initialize(Context) opens the app's SQLite database, getDatabase() hands
// it out. Tables are created by their users; no ORM models.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

    private static SQLiteOpenHelper helper;
    private static Context appContext;

    private ActiveAndroid() {
    }

    /**
     * Opens "Application.db" of the given context's application; calling it again for the same
     * application keeps the open database, for another application it reopens.
     */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null && appContext == app)
            return;
        if (helper != null)
            helper.close();
        appContext = app;
        helper = new SQLiteOpenHelper(app, "Application.db", null, 1) {
            // Creates no tables, unlike ActiveAndroid, which builds a table for each model class.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null)
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        return helper.getWritableDatabase();
    }
}
