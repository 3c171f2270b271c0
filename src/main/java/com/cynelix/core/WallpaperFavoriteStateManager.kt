package com.cynelix.core

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.activeandroid.ActiveAndroid
import com.cynelix.core.models.WallpaperEntry
import com.obsavo.operators.values.ValueHolder
import com.obsavo.operators.values.ValueProvider

/**
 * The user's favourite wallpapers, kept in the app database (table Favourites: itemId, kadr, photo)
 * so they survive restarts. Listed most recently marked first.
 */
object WallpaperFavoriteStateManager {

    private const val TABLE = "Favourites"

    /**
     * The database the table was last created in; a different instance from ActiveAndroid gets the
     * CREATE again.
     */
    private var preparedDatabase: SQLiteDatabase? = null

    @Synchronized
    private fun database(context: Context): SQLiteDatabase {
        // Called on every access, so the getDatabase below has a database whichever public method
        // runs first.
        ActiveAndroid.initialize(context)
        val db = ActiveAndroid.getDatabase()
        // Compared by identity, so the CREATE runs once per database instance, not once per call.
        if (db !== preparedDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (Id INTEGER PRIMARY KEY AUTOINCREMENT, itemId INTEGER UNIQUE NOT NULL, kadr INTEGER NOT NULL, photo TEXT)")
            preparedDatabase = db
        }
        return db
    }

    @JvmStatic
    fun getFavouritesWallpapers(context: Context): List<WallpaperEntry> =
            database(context).query(TABLE, arrayOf("itemId", "kadr", "photo"), null, null, null, null, "Id DESC").use { c ->
                List(c.count) {
                    // Rows come newest Id first, so position 0 is the most recently marked entry.
                    c.moveToPosition(it)
                    // A NULL photo keeps the default "<itemId>.jpg" instead of becoming null.
                    WallpaperEntry(c.getInt(0), c.getInt(1)).apply { if (!c.isNull(2)) photo = c.getString(2) }
                }
            }

    /**
     * A null entry counts as not favourite.
     */
    private fun isFavourite(context: Context, entry: WallpaperEntry?): Boolean = entry != null &&
            database(context).query(TABLE, arrayOf("Id"), "itemId = ?", arrayOf(entry.itemId.toString()), null, null, null).use { it.count > 0 }

    /** Marking again moves the entry to the top of the list. */
    private fun setFavourite(context: Context, entry: WallpaperEntry?, favourite: Boolean) {
        // Nothing to store or delete for a null entry.
        entry ?: return
        if (favourite) {
            val values = ContentValues()
            values.put("itemId", entry.itemId)
            values.put("kadr", entry.kadr)
            values.put("photo", entry.photo)
            // REPLACE drops an existing row of the item, so the new row gets the next Id.
            database(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } else {
            // Unmarking an entry that is not stored changes nothing.
            database(context).delete(TABLE, "itemId = ?", arrayOf(entry.itemId.toString()))
        }
    }

    /** The state of whatever entry the provider gives, read from the database on every getValue. */
    @JvmStatic
    fun getWallpaperFavouriteState(context: Context, entry: ValueProvider<WallpaperEntry>): ValueProvider<Boolean> =
            ValueProvider { isFavourite(context, entry.value) }

    /** Like getWallpaperFavouriteState; setValue stores or removes the entry. */
    @JvmStatic
    fun setWallpaperFavouriteState(context: Context, entry: ValueProvider<WallpaperEntry>): ValueHolder<Boolean> =
            object : ValueHolder<Boolean>() {
                override fun getValue(): Boolean = isFavourite(context, entry.value)

                // A null value unmarks, the same as false.
                override fun setValue(value: Boolean?) = setFavourite(context, entry.value, value == true)
            }
}
