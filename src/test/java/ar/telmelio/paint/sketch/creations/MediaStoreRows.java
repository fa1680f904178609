/*
 * Answers MediaStore content uris from one in-memory SQLite table, so tests can seed and read
 * media rows through the content resolver. Rows from both collections share the files table and
 * are told apart by the kind column, which comes from the uri's second path segment. where builds
 * the matching filter for query, update and delete, and adds the row id when the uri names a
 * single item. insert fills in kind and a file path, and save goes through the resolver, so it
 * works only once install has registered the provider.
 */
package ar.telmelio.paint.sketch.creations;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import org.robolectric.Robolectric;

/** MediaStore's "media" provider for the tests: one table of rows, kept per collection (images, video). */
public class MediaStoreRows extends ContentProvider {
    /**
     * Created in onCreate; the database lives only as long as this provider instance.
     */
    private SQLiteDatabase db;

    static MediaStoreRows install() {
        // Creates the provider, runs onCreate and registers it under MediaStore.AUTHORITY, so each
        // call starts from an empty table.
        return Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    /** Saves a row as the camera screen does: name, MIME type, folder; MediaStore fills in the file path. */
    Uri save(Uri collection, String name, String mime, String folder, long added) {
        // The MediaStore column constants used as keys match the columns of the files table one to
        // one.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATE_ADDED, added);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        return getContext().getContentResolver().insert(collection, values);
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database held in memory, so nothing is written to disk and the data
        // is gone with the provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, date_added INTEGER,"
                + " _display_name TEXT, mime_type TEXT, relative_path TEXT, _data TEXT)");
        return true;
    }

    /** The rows of the uri's collection (and id), narrowed by the caller's selection; args returned in out[0]. */
    private String where(Uri uri, String selection, String[] args, String[][] out) {
        java.util.List<String> all = new java.util.ArrayList<>();
        all.add(uri.getPathSegments().get(1));
        String where = "kind = ?";
        // A collection uri such as external/images/media has three segments, and an item uri adds
        // the id as a fourth. For example, external/images/media/5 gives "kind = ? AND _id = ?"
        // with args images and 5.
        if (uri.getPathSegments().size() > 3) {
            where += " AND _id = ?";
            all.add(uri.getLastPathSegment());
        }
        // The caller's args go after the kind and id values because their placeholders come later
        // in the final clause.
        if (args != null) {
            all.addAll(java.util.Arrays.asList(args));
        }
        out[0] = all.toArray(new String[0]);
        // The parentheses keep an OR in the caller's selection from escaping the kind and id
        // filter.
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[][] out = new String[1][];
        return db.query("files", projection, where(uri, selection, args, out), out[0], null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any id in the uri is ignored; the row is tagged with the collection's kind.
        values.put("kind", uri.getPathSegments().get(1));
        // For example, relative_path DCIM/AR_Drawing/Video and name VID_1.mp4 give
        // /storage/emulated/0/DCIM/AR_Drawing/Video/VID_1.mp4.
        values.put("_data", "/storage/emulated/0/" + values.getAsString("relative_path") + "/" + values.getAsString("_display_name"));
        // db.insert returns the new rowid, or -1 if the insert fails, and that value is appended
        // to the collection uri.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[][] out = new String[1][];
        return db.update("files", values, where(uri, selection, args, out), out[0]);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[][] out = new String[1][];
        return db.delete("files", where(uri, selection, args, out), out[0]);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
