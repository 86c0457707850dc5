/*
 * Opens the system image picker for the web view and replies with the chosen image, re-encoded as
 * JPEG and sent as raw bytes or Base64 text. handle stores the host and callback in fields,
 * subscribes a listener on the EventBridge topic "activity_for_result_topic", then launches the
 * picker, so the listener exists before any result can arrive. When the picker's result arrives,
 * onPickerResult unsubscribes, turns the picked Uri into a file path, and reads its EXIF rotation.
 * It then checks the type, decodes, rotates and compresses the image, checks the size limit, and
 * builds the reply. These fields serve one pick at a time, and a new handle call replaces them.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.quanerex.android.commons.logging.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.events.EventBridge;
import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class ImagePickerHandler implements BridgeCommandHandler {

  /**
   * Passed to startActivityForResult2 and compared in onPickerResult. A result with any other code
   * gets no reply, but the listener is still removed.
   */
  private static final int PICK_FILE_REQUEST_CODE = 1010;

  private WebViewHost bridge;
  private ResultCallback callback;
  /**
   * Kept so onPickerResult can unsubscribe the same listener instance that was registered.
   */
  private Function1<Bundle, Unit> resultListener;

  @Override
  public void handle(WebViewHost bridge, Object data, ResultCallback callback) {
    this.callback = callback;
    this.bridge = bridge;
    registerResultListener(data);
    launchPicker();
  }

  private void registerResultListener(Object data) {
    // Captures the original request so the result step can read "mimeTypes", "maxSize" and
    // "isBase64".
    resultListener = bundle -> onPickerResult(data, bundle);
    EventBridge.subscribe("activity_for_result_topic", resultListener);
  }

  private Unit onPickerResult(Object data, Bundle bundle) {
    // The first result after the picker is its own (a cancel's carries no request code).
    EventBridge.unsubscribe("activity_for_result_topic", resultListener);
    if (bundle.getInt("request_code") == PICK_FILE_REQUEST_CODE) {
      if (bundle.getInt("result_code") == Activity.RESULT_OK) {
        Uri fileUri = getPickedUri(bundle);
        File file = getFile(fileUri);
        // Stays 0 when the file can't be opened or its EXIF can't be read, in which case the
        // bitmap is kept as decoded.
        int rotation = 0;
        try {
          FileInputStream is = new FileInputStream(file.getAbsolutePath());
          rotation = readOrientation(is);
        } catch (IOException e) {
          e.printStackTrace();
        }
        // The type check runs before decoding, so disallowed files skip the bitmap work.
        if (!isAllowedMimeType(data, file)) {
          callback.onResult(null, "INVALID_FILE_TYPE_ERROR");
          return null;
        }
        Bitmap bmp = loadBitmap(fileUri);
        if (bmp == null || file == null) {
          callback.onResult(null, "PICK_FILE_ERROR");
          return null;
        }
        byte[] data64 = compressBitmap(bmp, rotation);
        // The limit is compared with the compressed JPEG length, not with the size of the original
        // file.
        if (((Map) data).get("maxSize") != null && exceedsMaxSize(data, data64)) {
          callback.onResult(null, "INVALID_FILE_SIZE_ERROR");
          return null;
        }
        // When isBase64 is absent, it defaults to false and the raw byte array is returned.
        boolean isBase64 = false;
        if (((Map) data).get("isBase64") != null) {
          isBase64 = (boolean) ((Map) data).get("isBase64");
        }

        Map result = buildResultMap(data64, isBase64, file);
        if (result != null) {
          callback.onResult(result, null);
        } else {
          callback.onResult(null, "PICK_FILE_ERROR");
        }
      } else {
        callback.onResult(null, "PICK_FILE_ERROR");
      }
    }
    return null;
  }

  private File getFile(Uri fileUri) {
    return new File(resolveFilePath(fileUri));
  }
  /**
   * The map holds the filename, size as the byte count of the compressed JPEG, type as the text
   * after the last dot of the path, and data. data is Base64 text without line breaks or the raw
   * bytes.
   */
  private Map buildResultMap(byte[] data64, Boolean isBase64, File file) {
    Map result = new HashMap();
    result.put("filename", file.getName());
    result.put("size", data64.length);
    result.put("type", getFileExtension(file));
    result.put("data", isBase64.equals(true) ? toBase64(data64) : data64);
    return result;
  }
  private Uri getPickedUri(Bundle bundle) {
    return bundle.getParcelable("data");
  }

  /**
   * A maxSize of zero or less turns the limit off. For example, with 50000.0 a 50001-byte JPEG is
   * rejected and a 50000-byte one passes.
   */
  private boolean exceedsMaxSize(Object data, byte[] data64) {
    Map dataMap = (Map) data;
    double maxSize = (double) dataMap.get("maxSize");
    return (maxSize > 0.0 && (double) (data64.length) > maxSize);
  }

  /**
   * An empty "mimeTypes" list allows every file. Otherwise each entry is treated as a regular
   * expression and searched for anywhere in the file path, so "png" matches "/x/a.png".
   */
  private boolean isAllowedMimeType(Object data, File file) {
    ArrayList fileExtensions = (ArrayList) ((Map) data).get("mimeTypes");
    return fileExtensions.isEmpty() || Pattern.compile(buildMimePattern(fileExtensions)).matcher(file.toString()).find();
  }

  // Joins the entries into one alternation pattern: "a|b|c"
  private String buildMimePattern(ArrayList<String> mimeTypes) {
    StringBuilder newString = new StringBuilder();
    for (String mimeType : mimeTypes) {
      newString.append(mimeType.concat("|"));
    }
    // Drops the trailing "|", so ["jpg","png"] becomes "jpg|png|" and then "jpg|png". The list is
    // never empty here, because isAllowedMimeType returns early when it is empty.
    return newString.deleteCharAt(newString.length() - 1).toString();
  }

  /**
   * Builds a rotated copy only when EXIF asks for a rotation. The image is then written as JPEG at
   * quality 70, whatever its source format was.
   */
  private byte[] compressBitmap(Bitmap bmp, int rotation) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    if (rotation != 0) {
      Matrix matrix = new Matrix();
      matrix.preRotate(rotation);
      bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
    }
    bmp.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
    return outputStream.toByteArray();
  }

  private String toBase64(byte[] data) {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  /**
   * For example, "/s/photo.jpeg" gives "jpeg". A path with no dot returns whole, because
   * lastIndexOf gives -1 and substring starts at 0.
   */
  private String getFileExtension(File file) {
    return file.toString().substring(file.toString().lastIndexOf(".") + 1);
  }

  /**
   * Queries the content resolver for the Uri and reads the "_data" column of the first row as the
   * file path. The cursor is closed in finally, even when reading throws.
   */
  private String resolveFilePath(Uri fileUri) {
    Cursor cursor = bridge.getContext().getContentResolver().query(fileUri, null, null, null, null);
    try  {
      cursor.moveToFirst();
      return cursor.getString(cursor.getColumnIndex("_data"));
    }
    finally {
      cursor.close();
    }
  }

  /**
   * Returns null when the stream can't be opened or decoded, and onPickerResult reports that as
   * "PICK_FILE_ERROR". The try-with-resources closes the stream.
   */
  private Bitmap loadBitmap(Uri fileUri) {
    ContentResolver resolver = bridge.getContext().getContentResolver();
    try (InputStream input = resolver.openInputStream(fileUri)) {
      return BitmapFactory.decodeStream(input);
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
      Log.error("ERRO_IOEXCEPTION", e.getMessage());
    }
    return null;
  }

  /**
   * Picks from the external images collection. The outcome comes back through the EventBridge
   * listener, not as a return value.
   */
  private void launchPicker() {
    Intent pickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    bridge.startActivityForResult2(pickerIntent, PICK_FILE_REQUEST_CODE);
    pickerIntent.setType("image/*");
  }

  /**
   * Turns the EXIF orientation tag into 90, 180 or 270 degrees for compressBitmap. Any other tag
   * value, and any read error, gives 0.
   */
  private int readOrientation(FileInputStream in) {
    ExifInterface exif = null;
    int orientation;
    try {
      exif = new ExifInterface(in);
      orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    } catch (IOException e) {
      Log.error("ERRO_IOEXCEPTION", e.getMessage());
      return 0;
    }

    switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90 : return 90;
      case ExifInterface.ORIENTATION_ROTATE_180 : return 180;
      case ExifInterface.ORIENTATION_ROTATE_270 : return 270;
      default: return 0;
    }
  }
}
