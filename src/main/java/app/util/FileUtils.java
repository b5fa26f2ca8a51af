/*
 * Static file helpers for an Android app: copying an asset or a file, moving a file or a folder
 * tree, checking whether a file decodes as an image, mapping a file name's extension to a MIME
 * type, streaming input into a file with progress, creating cache files and their FileProvider
 * URIs, and zipping files. moveFile first tries the rename-based copyDirectoryRecursive. It falls
 * back to copyFile only when a rename fails, and it deletes the source after either pass succeeds.
 * getMimeType gets the extension from removeDots. The cache-file helpers and getUriForFile read
 * the application context from AppContainer; createImageFile is the exception and takes its
 * context as an argument.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.core.AppContainer;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public abstract class FileUtils {
    /**
     * Streams an asset into destinationFile through an 8 KiB buffer, creating or truncating the
     * file. It returns false when opening the asset, creating the file or copying throws an
     * IOException. Other throwables propagate after both streams are closed.
     */
    public static final boolean copyAssetToFile(Context context, String assetFileName, File destinationFile) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(assetFileName, "assetFileName");
        Intrinsics.checkNotNullParameter(destinationFile, "destinationFile");
        try {
            InputStream inputStreamOpen = context.getAssets().open(assetFileName);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(destinationFile);
                try {
                    InputStream inputStream = inputStreamOpen;
                    Intrinsics.checkNotNull(inputStreamOpen);
                    ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8 * 1024);
                } catch (Throwable th) {
                    // closeFinally closes the stream and attaches any failure from closing as
                    // suppressed to th, so th is still the error that is rethrown.
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(fileOutputStream, null);
            } catch (Throwable th) {
                CloseableKt.closeFinally(inputStreamOpen, th);
                throw th;
            }
            CloseableKt.closeFinally(inputStreamOpen, null);
            return true;
        } catch (IOException unused) {
            return false;
        }
    }

    /**
     * Returns the extension, meaning the text after the last dot, or an empty string when there is
     * no dot: "photo.tar.gz" gives "gz" and "README" gives "".
     */
    public static final String removeDots(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return StringsKt.substringAfterLast(str, '.', "");
    }

    public static final boolean isValidImage(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so no pixel memory is allocated; the decoder fills outWidth
            // and outHeight when it recognises the format.
            options.inJustDecodeBounds = true;
            // Both sizes start at -1, so a file the decoder cannot read leaves them unchanged and
            // is reported as not an image.
            options.outWidth = -1;
            options.outHeight = -1;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth != -1 && options.outHeight != -1) {
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    /**
     * Copies a file or a folder tree to dst and overwrites existing targets; when dst does not
     * exist yet, its parent folder is created first.
     */
    public static final boolean copyFile(File file, File dst) {
        File parentFile;
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(dst, "dst");
        if (!dst.exists() && (parentFile = dst.getParentFile()) != null) {
            parentFile.mkdirs();
        }
        // Any copy error is thrown as an UncheckedIOException instead of ending the copy with a
        // false result.
        return FilesKt.copyRecursively(file, dst, true, (failed, error) -> {
            throw new UncheckedIOException(error);
        });
    }

    /**
     * Moves file to dst, trying a rename-based pass first. When any rename fails, copyFile copies
     * whatever is still at the source, so files that were already renamed stay at dst. The source
     * is deleted only after one of the two passes reports success.
     */
    public static final boolean moveFile(File file, File dst) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(dst, "dst");
        boolean zCopyDirectoryRecursive = copyDirectoryRecursive(file, dst);
        if (zCopyDirectoryRecursive) {
            FilesKt.deleteRecursively(file);
            return zCopyDirectoryRecursive;
        }
        boolean zCopyFile = copyFile(file, dst);
        if (zCopyFile) {
            FilesKt.deleteRecursively(file);
        }
        return zCopyFile;
    }

    /**
     * Maps a file name to its MIME type by extension through Android's MimeTypeMap, so "image.png"
     * gives "image/png". A null name, a name with no extension or an unknown extension gives
     * "application/octet-stream".
     */
    public static final String getMimeType(String str) {
        if (str == null) {
            return "application/octet-stream";
        }
        String fileNameWithDots = removeDots(str);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileNameWithDots);
        if (mimeTypeFromExtension != null) {
            return mimeTypeFromExtension;
        }
        return "application/octet-stream";
    }

    /**
     * Moves file to file2 by renaming and walks folders so that each regular file is renamed on
     * its own. It returns false at the first failed rename and leaves later entries in place.
     */
    private static final boolean copyDirectoryRecursive(File file, File file2) {
        File parentFile;
        if (file.isFile()) {
            // When no target exists, an empty target file is created before the rename, along with
            // its parent folders.
            if (!file2.exists()) {
                parentFile = file2.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    // rethrow lets the checked IOException escape a method that declares no
                    // checked exceptions.
                    throw rethrow(e);
                }
            }
            return file.renameTo(file2);
        }
        file2.mkdirs();
        // list() returns null when file is not a readable folder, and the empty array then counts
        // as success; a missing source therefore returns true after creating file2 as an empty
        // folder.
        String[] names = file.list();
        if (names == null) {
            names = new String[0];
        }
        for (String str : names) {
            boolean zCopyDirectoryRecursive = copyDirectoryRecursive(new File(file, str), new File(file2, str));
            if (!zCopyDirectoryRecursive) {
                return zCopyDirectoryRecursive;
            }
        }
        return true;
    }

    /**
     * Copies stream into file through a 1 KiB buffer and reports progress to function1 as the
     * running byte count, starting with 0. A 2500-byte stream read in full chunks gives 0, 1024,
     * 2048 and 2500. Both streams are closed at the end, and any exception is printed and turned
     * into false.
     */
    public static final boolean writeStreamToFile(File file, InputStream stream, Function1 function1) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(stream, "stream");
        OutputStream outputStream = null;
        Ref.IntRef intRef = new Ref.IntRef();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            outputStream = fileOutputStream;
            byte[] bArr = new byte[1024];
            long j = 0;
            if (function1 != null) {
                function1.invoke(0L);
            }
            while (true) {
                int i = stream.read(bArr);
                intRef.element = i;
                // read returns -1 at the end of the stream; a read of 0 also stops the copy here.
                if (i <= 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, i);
                j += (long) intRef.element;
                if (function1 != null) {
                    function1.invoke(Long.valueOf(j));
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // outputStream stays null when the FileOutputStream could not be created, and then
                // only the caller's stream is closed.
                if (outputStream != null) {
                    outputStream.close();
                }
                stream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Default-argument bridge: when bit 2 of the mask i is set, the progress callback is replaced
     * by null.
     */
    public static boolean writeStreamToFile$default(File file, InputStream inputStream, Function1 function1, int i, Object obj) {
        if ((i & 2) != 0) {
            function1 = null;
        }
        return writeStreamToFile(file, inputStream, function1);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the caller needs no throws
        // clause. The RuntimeException return type lets callers write throw rethrow(e) to end a
        // branch, although this method never actually returns.
        throw (T) thrown;
    }

    public static boolean deleteFile(String path) {
        // File.delete returns false when nothing exists at path or the path is a non-empty folder.
        return new File(path).delete();
    }

    /** A new empty file in the app's cache folder, to hand a copy of a photo to another app. */
    public static File newCacheFile() {
        try {
            // createTempFile inserts a random part between the prefix and the suffix, so each call
            // gives a distinct file; an IOException is rethrown unchecked.
            return File.createTempFile("share_", ".jpg", AppContainer.INSTANCE.getAppContext().getCacheDir());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file a shared image is written to; each share replaces the last one. */
    public static File createShareFile() {
        // Only the path is built here; the file itself is not created.
        return new File(AppContainer.INSTANCE.getAppContext().getCacheDir(), "share.jpg");
    }

    /** A new empty file for a photo from the camera or the gallery, or null when none can be made. */
    public static File createImageFile(Context context) {
        try {
            // createTempFile adds its own random part after the millisecond timestamp in the
            // prefix; the file goes in the given context's cache folder.
            return File.createTempFile("photo_" + System.currentTimeMillis(), ".jpg", context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    /** The app's FileProvider address of a file in its files or cache folders. */
    public static Uri getUriForFile(File file) {
        Context context = AppContainer.INSTANCE.getAppContext();
        // The authority is the package name plus ".fileprovider" and must match a FileProvider
        // declared for the app. FileProvider throws IllegalArgumentException for a file outside
        // its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Writes the files into one zip archive, each under its own name; the stream is closed. */
    public static void zipFiles(String[] paths, OutputStream outputStream) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(outputStream)) {
            byte[] buffer = new byte[4096];
            for (String path : paths) {
                File file = new File(path);
                // Entries are named by file name alone, so two paths that end in the same name
                // make ZipOutputStream throw a ZipException for the duplicate entry.
                zip.putNextEntry(new ZipEntry(file.getName()));
                // A missing or unreadable file throws out of the method, but the outer try still
                // closes the zip and, with it, outputStream.
                try (InputStream input = new java.io.FileInputStream(file)) {
                    int read;
                    while ((read = input.read(buffer)) > 0) {
                        zip.write(buffer, 0, read);
                    }
                }
                zip.closeEntry();
            }
        }
    }
}
