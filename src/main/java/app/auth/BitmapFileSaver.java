/*
 * Decodes image files into bitmaps sized, cropped and rotated for display, shrinks image files in
 * place to fit a byte and pixel limit, and reads or copies EXIF metadata. decodeBitmap reads the
 * bounds first, picks a sample size from the fit type, decodes in RGB_565, then centre-crops for
 * FULL_AREA and rotates by the requested or EXIF angle. shrinkFile tries a descending list of
 * scales. For each scale it decodes through calculateSampleSize and decodeScaledBitmap and writes
 * a JPEG to a temp file beside the original. On the first result within both limits it copies
 * selected EXIF tags and overwrites the original. The class holds no mutable state, and callers
 * reach it through the INSTANCE singleton.
 */
package app.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;

public final class BitmapFileSaver {
   private static final String TAG = BitmapFileSaver.class.getSimpleName();
    public static final BitmapFileSaver INSTANCE = new BitmapFileSaver();

   private BitmapFileSaver() {
   }

   /**
    * Doubles the sample size while half of each side divided by it stays at or above the request,
    * so the result is the largest power of two whose decode keeps both sides at least the
    * requested size. For 4000x3000 to 1000x750 the halves are 2000x1500 and the size goes 1, 2, 4,
    * stopping because 1500/4 = 375 < 750, which gives a 1000x750 decode. An image already within
    * the request gets 1.
    */
   private final int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
      byte inSampleSize = 1;
      int halfHeight;
      int halfWidth;
      int sampleSize;
      if(height <= reqHeight && width <= reqWidth) {
         sampleSize = inSampleSize;
      } else {
         halfHeight = height / 2;
         halfWidth = width / 2;

         // The loop has no body: the test and the doubling step do all the work.
         for(sampleSize = inSampleSize; halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth; sampleSize *= 2) {
         }
      }

      return sampleSize;
   }

    /**
     * Copies location, time, camera, orientation and flash tags from srcFile into dstFile and
     * records the new pixel size. Keeping Orientation matters because shrinkFile scales pixels
     * without rotating them, so viewers still need the tag. Any failure, including an unreadable
     * file, is swallowed, and dstFile is then left without the copied tags.
     */
    private final void copyExif(File srcFile, File dstFile, int outW, int outH) {
        try {
            ExifInterface oldExif = new ExifInterface(srcFile.getAbsolutePath());
            ExifInterface newExif = new ExifInterface(dstFile.getAbsolutePath());
            String[] preserveTags = new String[]{"GPSLatitude", "GPSLatitudeRef", "GPSLongitude", "GPSLongitudeRef", "DateTime", "Make", "Model", "Orientation", "Flash"};
            int tagCount = preserveTags.length;

            String tag;
            String value;
            for(int index = 0; index < tagCount; ++index) {
                tag = preserveTags[index];
                value = oldExif.getAttribute(tag);
                // Tags absent from the source are skipped rather than written as empty values.
                if (value != null) {
                    newExif.setAttribute(tag, value);
                }
            }

            newExif.setAttribute("ImageWidth", String.valueOf(outW));
            newExif.setAttribute("ImageLength", String.valueOf(outH));
            // Writes the collected attributes back into dstFile on disk; until this call the
            // setters only change the in-memory copy.
            newExif.saveAttributes();
        } catch (Exception e) {
        }
    }

   /**
    * Decodes at the sample size from calculateSampleSize, then scales with filtering to exactly
    * targetWidth x targetHeight. Returns null when decoding or scaling fails. The caller owns the
    * returned bitmap.
    */
   private final Bitmap decodeScaledBitmap(File file, int originalWidth, int originalHeight, int targetWidth, int targetHeight) {
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inSampleSize = INSTANCE.calculateSampleSize(originalWidth, originalHeight, targetWidth, targetHeight);
      opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
      Bitmap sampled = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
      if(sampled == null) {
         return null;
      } else if(sampled.getWidth() == targetWidth && sampled.getHeight() == targetHeight) {
         return sampled;
      } else {
         try {
            Bitmap scaled = Bitmap.createScaledBitmap(sampled, targetWidth, targetHeight, true);
            // createScaledBitmap can hand back the same object, so the sampled bitmap is recycled
            // only when a new one was made.
            if(scaled != sampled) {
               sampled.recycle();
            }

            return scaled;
         } catch (Exception e) {
            sampled.recycle();
            return null;
         }
      }
   }

   // Parses an EXIF "d/1,m/1,s/1" rational triple into decimal degrees.
   private final double parseDmsCoordinate(String dmsValue) {
      // Starts at Double.MAX_VALUE, which getExifLatLong reads as a failed parse.
      double coordinate = Double.MAX_VALUE;
      try {
         // Each rational is numerator over denominator, minutes are divided by 60 and seconds by
         // 3600, so "51/1,30/1,36/1" gives 51 + 0.5 + 0.01 = 51.51.
         String[] parts = (String[])(new Regex(",")).split((CharSequence)dmsValue, 3).toArray(new String[0]);
         String[] degParts = (String[])(new Regex("/")).split((CharSequence)parts[0], 2).toArray(new String[0]);
         coordinate = Double.parseDouble(degParts[0]) / Double.parseDouble(degParts[1]);
         String[] minParts = (String[])(new Regex("/")).split((CharSequence)parts[1], 2).toArray(new String[0]);
         coordinate += Double.parseDouble(minParts[0]) / Double.parseDouble(minParts[1]) / 60;
         String[] secParts = (String[])(new Regex("/")).split((CharSequence)parts[2], 2).toArray(new String[0]);
         coordinate += Double.parseDouble(secParts[0]) / Double.parseDouble(secParts[1]) / 3600;
      } catch (Exception e) {
      }

      return coordinate;
   }

   /**
    * Shortcut for FIT_IN; the sizes and rotDegr mean the same as in decodeBitmap.
    */
   public final Bitmap decodeFitIn(String imgFilePath, float bmWidth, float bmHeight, Integer rotDegr) {
      return this.decodeBitmap(imgFilePath, bmWidth, bmHeight, FitType.FIT_IN, rotDegr);
   }

   /**
    * Decodes imgFilePath for a box of bmWidth x bmHeight, and passing 0 for both keeps the native
    * size. A null rotDegr means rotate by the EXIF orientation; any other value is used as given.
    * Returns null for a null path or an unreadable size. On a later exception the trace is printed
    * and the bitmap built so far, possibly null, is returned.
    */
   public final Bitmap decodeBitmap(String imgFilePath, float bmWidth, float bmHeight, FitType bmFitType, Integer rotDegr) {
      int rotation = 0;
      int requestedRotation = rotDegr != null ? rotDegr.intValue() : 0;
      System.currentTimeMillis();
      Rect cropRect = null;
      FileInputStream stream = null;
      Bitmap result = null;
      if (imgFilePath == null) {
         return null;
      }

      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
      BitmapFactory.decodeFile(imgFilePath, options);
      if (bmWidth == 0.0F && bmHeight == 0.0F) {
         bmWidth = options.outWidth;
         bmHeight = options.outHeight;
      }

      int outWidth = options.outWidth;
      int outHeight = options.outHeight;
      // Without both sides there is no ratio to fit, so nothing is decoded.
      if (outWidth == 0 || outHeight == 0) {
         return null;
      }

      float srcRatio = (float) outWidth / outHeight;
      float dstRatio = bmWidth / bmHeight;
      // FIT_IN samples by the side that limits fitting inside the box, and FULL_AREA by the other
      // side so the box stays covered. For 4000x3000 into 800x800, srcRatio is 1.33 and dstRatio
      // is 1, so FIT_IN uses 4000/800 = 5 and FULL_AREA uses 3000/800 = 3 after truncation. The
      // decoder rounds these down to a power of two (5 to 4, 3 to 2) and treats values below 1 as
      // 1, so the bitmap is usually larger than the box.
      if (bmFitType == FitType.FIT_IN) {
         if (dstRatio < srcRatio) {
            options.inSampleSize = (int) (outWidth / bmWidth);
         } else {
            options.inSampleSize = (int) (outHeight / bmHeight);
         }
      } else if (bmFitType == FitType.FULL_AREA) {
         if (dstRatio < srcRatio) {
            options.inSampleSize = (int) (outHeight / bmHeight);
         } else {
            options.inSampleSize = (int) (outWidth / bmWidth);
         }
      }

      options.inJustDecodeBounds = false;
      options.inPurgeable = true;
      options.inInputShareable = true;
      // inMutable yields a bitmap that can be drawn into or changed in place.
      options.inMutable = true;

      try {
         stream = new FileInputStream(imgFilePath);
         // RGB_565 uses half the memory of ARGB_8888 but has no alpha channel.
         options.inPreferredConfig = Bitmap.Config.RGB_565;
         // Decoding rewrites options.outWidth and outHeight to the sampled size, which the crop
         // below relies on.
         Bitmap decoded = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
         result = decoded;

         if (rotDegr == null) {
            // EXIF orientations 3, 6 and 8 are the plain 180, 90 and 270 degree turns; 1 and the
            // mirrored values leave rotation at 0.
            int orientation = new ExifInterface(imgFilePath).getAttributeInt("Orientation", 1);
            if (orientation == 3) {
               rotation = 180;
            } else if (orientation == 6) {
               rotation = 90;
            } else if (orientation == 8) {
               rotation = 270;
            }
         } else {
            rotation = requestedRotation;
         }

         // Crop the centre so the bitmap fills the requested aspect ratio.
         if (bmFitType == FitType.FULL_AREA) {
            cropRect = new Rect();
            float cropHeight;
            float cropWidth;
            // A quarter-turn rotation swaps the sides afterwards, so the crop uses the inverse ratio.
            float cropRatio = rotation % 180 != 0 ? 1.0F / dstRatio : dstRatio;
            // Continuing the example with sample size 2, the decode is 2000x1500. cropRatio 1 is
            // below 1.33, so the crop is 1500x1500 at left (2000 - 1500) / 2 = 250 and top 0.
            if (cropRatio < srcRatio) {
               cropHeight = options.outHeight;
               cropWidth = cropRatio * cropHeight;
            } else {
               cropWidth = options.outWidth;
               cropHeight = cropWidth / cropRatio;
            }

            cropRect.left = Math.round((options.outWidth - cropWidth) / 2.0F);
            cropRect.top = Math.round((options.outHeight - cropHeight) / 2.0F);
            cropRect.right = Math.round(cropRect.left + cropWidth);
            cropRect.bottom = Math.round(cropRect.top + cropHeight);
         }

         if (cropRect != null) {
            result = Bitmap.createBitmap(decoded, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
         }

         // Reduces turns of 360 or more, for example 450 to 90. A negative value keeps its sign,
         // and postRotate then turns the other way.
         int normalizedRotation = rotation % 360;
         if (normalizedRotation != 0) {
            Bitmap rotated = this.rotateBitmap(result, normalizedRotation);
            // rotateBitmap can return its input, so the old bitmap is recycled only when a new one
            // was made.
            if (result != rotated) {
               result.recycle();
            }

            result = rotated;
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Closing in finally releases the descriptor whether or not decoding threw.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      return result;
   }

    /**
     * Reads only the bounds, so no pixels are decoded; the pair is width then height.
     */
    public final Pair<Integer, Integer> getImageSize(String imgFilePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgFilePath, options);
        return new Pair<>(options.outWidth, options.outHeight);
    }

    /**
     * Returns {latitude, longitude} in signed decimal degrees, negated for the S and W references.
     * Returns null when the path is null, either tag is missing or empty, either value fails to
     * parse, or the file cannot be read.
     */
    public final double[] getExifLatLong(String imgFilePath) {
        if (imgFilePath == null) {
            return null;
        } else {
            try {
                ExifInterface exifInterface = new ExifInterface(imgFilePath);
                String latVal = exifInterface.getAttribute("GPSLatitude");
                String lonVal = exifInterface.getAttribute("GPSLongitude");
                if (latVal != null && latVal.length() != 0 && lonVal != null && lonVal.length() != 0) {
                    double lat = INSTANCE.parseDmsCoordinate(latVal);
                    double lon = INSTANCE.parseDmsCoordinate(lonVal);
                    // MAX_VALUE from parseDmsCoordinate marks a failed parse.
                    if (!(lat < Double.MAX_VALUE && lon < Double.MAX_VALUE)) {
                        return null;
                    }
                    if ("S".equals(exifInterface.getAttribute("GPSLatitudeRef"))) {
                        lat = -lat;
                    }
                    if ("W".equals(exifInterface.getAttribute("GPSLongitudeRef"))) {
                        lon = -lon;
                    }
                    return new double[]{lat, lon};
                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * EXIF DateTimeOriginal as a Date; null when the tag is missing or unreadable.
     */
    public final Date readDateTaken(String imgFilePath) {
        try {
            String value = new ExifInterface(imgFilePath).getAttribute("DateTimeOriginal");
            // The parse uses the device's default time zone, since neither the tag value nor the
            // format carries one.
            return value != null ? new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(value) : null;
        } catch (Exception e) {
            return null;
        }
    }

   /**
    * Applies fallbacks before calling shrinkFile. Bit 2 of defaultsMask replaces maxFileSize with
    * 4194304 bytes (4 MiB), and bit 4 replaces maxDimension with 5000 pixels, ignoring the values
    * passed. A mask of 6 applies both.
    */
   public static boolean shrinkFileWithDefaults(BitmapFileSaver saver, File file, long maxFileSize, int maxDimension, int defaultsMask, Object marker) {
      if((defaultsMask & 2) != 0) {
         maxFileSize = 4194304L;
      }

      if((defaultsMask & 4) != 0) {
         maxDimension = 5000;
      }

      return saver.shrinkFile(file, maxFileSize, maxDimension);
   }

   /**
    * Shrinks file in place so it is at most maxFileSize bytes and its longer side at most
    * maxDimension pixels. Returns true when the file already fits or a smaller version was written
    * over it. Returns false when the file is missing, cannot be decoded, has no parent directory,
    * or fits at no tried scale. Any exception, checked or not, leaves through rethrow unchanged.
    */
   public final boolean shrinkFile(File file, long maxFileSize, int maxDimension) {
      try {
        if (!file.exists()) {
            return false;
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            int originalWidth = opts.outWidth;
            int originalHeight = opts.outHeight;
            if (originalWidth > 0 && originalHeight > 0) {
                int maxSide = Math.max(originalWidth, originalHeight);
                boolean sizeOk = file.length() <= maxFileSize;
                boolean dimOk = maxSide <= maxDimension;
                if (sizeOk && dimOk) {
                    return true;
                } else {
                    File parentDir = file.getParentFile();
                    if (parentDir == null) {
                        return false;
                    } else {
                        // The temp file goes in the original's directory and is deleted by the
                        // finally below on every exit path.
                        File tempFile = File.createTempFile("resize_", ".jpg", parentDir);

                        float scale;
                        // The starting scale brings the longer side to maxDimension, so 8000x6000
                        // with a limit of 5000 gives 0.625. A file within the dimension but over
                        // the byte limit gets 1.0, and 1.0 itself is not tried.
                        if (maxSide > maxDimension) {
                            scale = (float)maxDimension / (float)maxSide;
                        } else {
                            scale = 1.0F;
                        }

                        try {
                            // The attempts are the starting scale (when below 1) followed by each
                            // fixed step smaller than it, in descending order. For 0.625 that is
                            // 0.625, 0.6, 0.4, 0.3, 0.25, 0.2, 0.15, 0.1; for 1.0 it is 0.8 down
                            // to 0.1.
                            float[] commonScales = new float[]{0.8F, 0.6F, 0.4F, 0.3F, 0.25F, 0.2F, 0.15F, 0.1F};
                            List scaleAttempts = CollectionsKt.createListBuilder();
                            if (scale < 1.0F) {
                                scaleAttempts.add(Float.valueOf(scale));
                            }

                            ArrayList<Float> smallerScales = new ArrayList<>();
                            for (int index = 0; index < commonScales.length; ++index) {
                                float commonScale = commonScales[index];
                                if (commonScale < scale) {
                                    smallerScales.add(commonScale);
                                }
                            }

                            for (Float smallerScale : smallerScales) {
                                scaleAttempts.add(Float.valueOf(smallerScale.floatValue()));
                            }

                            Iterator iterator = CollectionsKt.build(scaleAttempts).iterator();

                            // Try progressively smaller scales until the result fits both limits.
                            while (iterator.hasNext()) {
                                float currentScale = ((Number) iterator.next()).floatValue();
                                // Each side is truncated and held at a minimum of 1 pixel, so
                                // small scales on thin images still give a valid size.
                                int targetWidth = RangesKt.coerceAtLeast((int) ((float) originalWidth * currentScale), 1);
                                int targetHeight = RangesKt.coerceAtLeast((int) ((float) originalHeight * currentScale), 1);
                                Bitmap resized = INSTANCE.decodeScaledBitmap(file, originalWidth, originalHeight, targetWidth, targetHeight);
                                // A failed decode moves on to the next smaller scale instead of
                                // ending the shrink.
                                if (resized == null) {
                                    continue;
                                }

                                int actualWidth = resized.getWidth();
                                int actualHeight = resized.getHeight();
                                try {
                                    FileOutputStream fos = new FileOutputStream(tempFile);
                                    Throwable compressError = null;
                                    try {
                                        // Always encodes as JPEG at quality 80, whatever the
                                        // source format, and each attempt replaces the temp file's
                                        // contents.
                                        resized.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                                    } catch (Throwable t) {
                                        compressError = t;
                                        throw t;
                                    } finally {
                                        // closeFinally closes fos, and if compress threw, attaches
                                        // any close failure to that error as suppressed.
                                        CloseableKt.closeFinally(fos, compressError);
                                    }
                                } catch (Throwable t) {
                                    // Frees the pixels before a write failure propagates.
                                    resized.recycle();
                                    throw t;
                                }

                                resized.recycle();
                                // The byte limit is checked on the encoded file, and the dimension
                                // limit on the bitmap's real size rather than the requested size.
                                if (tempFile.length() <= maxFileSize && Math.max(actualWidth, actualHeight) <= maxDimension) {
                                    INSTANCE.copyExif(file, tempFile, actualWidth, actualHeight);
                                    // With overwrite true, copyTo replaces the original's
                                    // contents; the temp file is then removed by the finally.
                                    FilesKt.copyTo(tempFile, file, true, ConstantsKt.DEFAULT_BUFFER_SIZE);
                                    return true;
                                }
                            }

                            // No scale met both limits, and the original file has not been
                            // touched.
                            return false;
                        } finally {
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                        }
                    }
                }
            } else {
                return false;
            }
        }
      } catch (Throwable t) {
         // rethrow throws t itself; its return type only lets this line be written as a throw.
         throw rethrow(t);
      }
    }

   /**
    * Rotates by degrees, clockwise on screen, and createBitmap places the result at 0,0; 90 or 270
    * swaps width and height. For 0 it returns the same instance, so callers compare before
    * recycling.
    */
   public final Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
      Matrix matrix = new Matrix();
      matrix.postRotate((float)degrees);
      Bitmap rotatedBitmap = bitmap;
      return degrees != 0?Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false):rotatedBitmap;
   }

   /**
    * Writes bmp at quality 90 (PNG ignores it) after creating any missing parent directories.
    * Returns false for a null bitmap or an IOException, and never recycles the bitmap.
    */
   public final boolean saveBitmap(Bitmap bmp, String filename, Bitmap.CompressFormat compressFormat) {
      if(bmp == null) {
         return false;
      } else {
         try {
            File pictureFile = new File(filename);
            pictureFile.getParentFile().mkdirs();
            FileOutputStream os = new FileOutputStream(filename);
            bmp.compress(compressFormat, 90, os);
            os.close();
         } catch (IOException e) {
            return false;
         }

         return true;
      }
   }

    /**
     * Draws source onto a new transparent ARGB_8888 bitmap of the same size, giving a separate
     * copy with an alpha channel, for example from an RGB_565 decode. Paint flag 1 is
     * ANTI_ALIAS_FLAG. The caller owns both bitmaps.
     */
    public final Bitmap copyToArgb(Bitmap source) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(1);
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
        return bitmap;
    }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable leaves exactly as it came
      // in.
      throw (T) thrown;
   }

   /**
    * FIT_IN keeps the whole image within the box; FULL_AREA covers the box and decodeBitmap
    * centre-crops the overflow.
    */
   public enum FitType {
      FIT_IN,
      FULL_AREA
   }
}
