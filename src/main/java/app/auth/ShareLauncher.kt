/*
 * Hands content to other apps through the system share chooser, and copies image files into the
 * device's shared Pictures collection. Files go out as content URIs from the app's FileProvider,
 * with a read grant on the intent, so a receiving app can open them without reaching the app's
 * storage. Both image-sharing methods turn paths into files and end in shareFiles.
 */
package app.auth

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.text.DateFormat
import java.util.Date

/** Shares a day or photos with other apps, and saves photos to the gallery. */
object ShareLauncher {
    /**
     * Needs a FileProvider declared under the package name plus ".fileprovider" whose paths cover
     * the file; otherwise getUriForFile throws IllegalArgumentException.
     */
    private fun uriOf(activity: Activity, file: File): Uri =
        FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)

    fun shareDay(activity: Activity, date: Date, title: String, text: String, locationName: String) {
        val day = DateFormat.getDateInstance(DateFormat.LONG).format(date)
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, "$title\n$day, $locationName\n$text")
        activity.startActivity(Intent.createChooser(intent, title))
    }

    fun shareImagesWithText(activity: Activity, subject: String, text: String, imagePaths: List<String>) =
        shareFiles(activity, subject, text, imagePaths.map(::File))

    fun shareImages(activity: Activity, imagePaths: List<String>) = shareFiles(activity, "", "", imagePaths.map(::File))

    fun shareFiles(activity: Activity, subject: String, text: String, files: List<File>) {
        val uris = ArrayList(files.map { uriOf(activity, it) })
        // One file goes as a single stream with ACTION_SEND. Zero or several files use
        // ACTION_SEND_MULTIPLE with a list, so an empty list sends an empty stream list.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // An empty subject or text leaves that extra unset. shareImages passes both empty, so its
        // chooser title is empty too.
        if (subject.isNotEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (text.isNotEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, subject))
    }

    /** Copies the files into the shared Pictures collection. */
    fun saveFiles(activity: Activity, files: List<File>) {
        val resolver = activity.contentResolver
        for (file in files) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                // Every file is labelled image/jpeg, whatever its actual format.
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            // A null insert result skips that file; exceptions from opening or copying reach the
            // caller.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: continue
            resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        }
    }
}
