/*
 * Each load call queues a MediaStore query on one background thread and posts the resulting list
 * to its LiveData, so observers get it on the main thread. Photo and video loads share that thread
 * and run one after another. The query filters by folder path, sorts by DATE_ADDED descending and
 * turns each row into a Media.
 */
package viewmodel

import android.app.Application
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.model2.Media
import java.util.concurrent.Executors

/**
 * The user's creations: the photos and videos the camera screen saved under DCIM/AR_Drawing,
 * read from MediaStore off the main thread, newest first.
 */
class CreationsViewModel(application: Application) : AndroidViewModel(application) {

    val photos = MutableLiveData<MutableList<Media>>()
    val videos = MutableLiveData<MutableList<Media>>()
    /**
     * A single thread keeps queries ordered: two quick loadPhotos calls post two lists, and the
     * later query's list arrives last.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun loadPhotos() {
        executor.execute { photos.postValue(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Image")) }
    }

    fun loadVideos() {
        executor.execute { videos.postValue(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Video")) }
    }

    private fun query(collection: Uri, folder: String): MutableList<Media> {
        val list = ArrayList<Media>()
        val columns = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
        )
        // From API 29 the camera screen files by RELATIVE_PATH, before that by the DATA path.
        val (selection, arg) = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            "${MediaStore.MediaColumns.RELATIVE_PATH} LIKE ?" to "DCIM/AR_Drawing/$folder%"
        } else {
            "${MediaStore.MediaColumns.DATA} LIKE ?" to
                "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}/AR_Drawing/$folder/%"
        }
        // If the resolver returns a null cursor the loop is skipped and an empty list is posted;
        // use closes the cursor even if reading a row throws.
        getApplication<Application>().contentResolver.query(
            collection, columns, selection, arrayOf(arg), "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Columns are read by position, so the columns array must keep the order _ID,
                // DATE_ADDED, DISPLAY_NAME, MIME_TYPE, DATA.
                val id = cursor.getLong(0)
                list.add(
                    Media(
                        id, cursor.getLong(1), cursor.getString(2) ?: "", cursor.getString(3) ?: "",
                        cursor.getString(4) ?: "", ContentUris.withAppendedId(collection, id).toString()
                    )
                )
            }
        }
        return list
    }
}
