package app.prefs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.Toast;

import com.quaretec.lunadiary.R;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;

public abstract class FontManager {
    /**
     * Static and shared by every caller, keyed by the font name string; Hashtable methods are
     * synchronized.
     */
    private static final Hashtable typefaceCache = new Hashtable();

    private static void downloadFont(final Activity activity, final String fontPath) {
        final FirebaseStorage storage = FirebaseStorage.getInstance();
        // A null directory skips the mkdirs step and leaves isFolderExisting true.
        final File destFolder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/font/");
        boolean isFolderExisting = true;
        if (destFolder != null && !destFolder.exists()) {
            isFolderExisting = destFolder.mkdirs();
        }
        if (isFolderExisting) {
            // Takes the text after the first "/font/" as the local file name, so a path ending in
            // "/font/x.ttf" is saved as "x.ttf".
            final String name = fontPath.split("/font/")[1];
            final File destFile = new File(destFolder, name);
            if (!destFile.exists()) {
                // While the file is missing, the choice is reset to "default" so text keeps the
                // default typeface during the download.
                PrefHelper.setStringPref(activity, "font", "default");
                // If the activity is finishing, no dialog is shown and no download starts.
                if (!activity.isFinishing()) {
                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(activity.getString(R.string.font_downloading));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    storage
                            .getReferenceFromUrl(fontPath)
                            .getFile(destFile)
                            .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(final FileDownloadTask.TaskSnapshot taskSnapshot) {
                                    // Dismissing a dialog whose window is no longer attached can
                                    // throw IllegalArgumentException; here it is only printed. The
                                    // success path does not record the font; a later setFont call
                                    // that finds the file present does that.
                                    try {
                                        progressDialog.dismiss();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(final Exception exception) {
                                    try {
                                        progressDialog.dismiss();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                    if (activity != null && !activity.isFinishing()) {
                                        Toast.makeText(activity, R.string.failed, Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                            .addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(final FileDownloadTask.TaskSnapshot taskSnapshot) {
                                    // Integer percentage of bytes received, for example 512 of
                                    // 2048 bytes gives 25.
                                    final long progress = taskSnapshot.getBytesTransferred() * 100 / taskSnapshot.getTotalByteCount();
                                    progressDialog.setProgress((int) progress);
                                }
                            });
                }
            } else {
                // The file is already on disk, so the storage path and its local file path are
                // stored together.
                PrefHelper.setStringPref(activity, "font", fontPath);
                PrefHelper.setStringPref(activity, "font_path", destFile.getPath());
            }
        }
    }

    /**
     * Returns null for "default", and for a storage font that has no usable local file, which
     * callers must treat as the default typeface.
     */
    public static Typeface loadTypeface(final Context context, final String fontName) {
        try {
            if (fontName.startsWith("gs://")) {
                // The cache lookup comes first, so a typeface created once for a name is reused
                // without reading the file again.
                Typeface typeface = (Typeface) typefaceCache.get(fontName);
                if (typeface == null) {
                    // The file comes from "font_path", not from fontName, so it is whichever file
                    // setFont recorded last.
                    final String fontPath = PrefHelper.getStringPref(context, "font_path", "");
                    // An empty or very short stored path counts as absent.
                    if (fontPath != null && fontPath.length() > 2) {
                        typeface = Typeface.createFromFile(fontPath);
                        // A result equal to Typeface.DEFAULT is treated as a failed load and is
                        // not cached.
                        if (typeface != null && typeface != Typeface.DEFAULT) {
                            typefaceCache.put(fontName, typeface);
                        } else {
                            PrefHelper.setStringPref(context, "font", "default");
                        }
                    } else {
                        PrefHelper.setStringPref(context, "font", "default");
                    }
                }
                return typeface;
            } else {
                if (fontName.equals("default")) {
                    return null;
                }
                // Any name that is not listed in getFontResId falls back to the virgil resource
                // rather than failing.
                int resourceId = getFontResId(fontName);
                return ResourcesCompat.getFont(context, resourceId);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            PrefHelper.setStringPref(context, "font", "default");
            return null;
        }
    }

    /**
     * Maps a bundled font file name to its font resource id; every other name yields
     * R.font.virgil.
     */
    private static int getFontResId(final String fontName) {
        int resourceId;

        switch (fontName) {
            case "badscript.ttf":
                resourceId = R.font.badscript;
                break;
            case "malam.ttf":
                resourceId = R.font.comic_script;
                break;
            case "rajdhani_sb.ttf":
                resourceId = R.font.rajdhani_sb;
                break;
            default:
                resourceId = R.font.virgil;
        }
        return resourceId;
    }

    public static int getCurrentFontSize(final Context context) {
        // With nothing stored the name is "default", which is not listed in getFontSizeForName and
        // so gives 14.
        return getFontSizeForName(PrefHelper.getStringPref(context, "font", "default"));
    }

    /**
     * Each listed font gets its own size; every other name, "default" included, gets 14.
     */
    public static int getFontSizeForName(final String fontName) {
        if ("gs://font-storage.example/font/misaeng.ttf".equals(fontName) || "rajdhani_sb.ttf".equals(fontName) ||
                "gs://font-storage.example/font/gamjaFlower.ttf".equals(fontName)) {
            return 16;
        } else if ("gs://font-storage.example/font/nanumson_kimyui.ttf".equals(fontName) || "malam.ttf".equals(fontName)) {
            return 20;
        } else if ("patrichand.ttf".equals(fontName)) {
            return 18;
        } else if ("gs://font-storage.example/font/NotoSerifJP-Medium.otf".equals(fontName) || "gs://font-storage.example/font/KosugiMaru-Regular.ttf".equals(fontName)) {
            return 13;
        } else if ("gs://font-storage.example/font/KoPub Batang Light.ttf".equals(fontName)) {
            return 12;
        }
        return 14;
    }

    public static Typeface loadSavedTypeface(final Context context) {
        return loadTypeface(context, PrefHelper.getStringPref(context, "font", "gs://font-storage.example/font/misaeng.ttf"));
    }

    public static boolean isSupportedLanguage() {
        final Locale current = Locale.getDefault();
        // Only language codes are compared; the country is ignored, so every Japanese locale
        // passes through Locale.JAPAN's "ja".
        return current.getLanguage().equals("ko") || current.getLanguage().equals("en") || current.getLanguage().equals(Locale.JAPAN.getLanguage());
    }

    /** Languages that get none of the app's fonts keep the legacy way of saving a note. */
    public static boolean isLegacyMode() {
        return !isSupportedLanguage();
    }

    public static boolean isKoreanOrJapanese() {
        final Locale current = Locale.getDefault();
        // Locale.KOREA and Locale.JAPAN supply the codes "ko" and "ja".
        return current.getLanguage().equals(Locale.KOREA.getLanguage()) || current.getLanguage().equals(Locale.JAPAN.getLanguage());
    }

    public static boolean isEnglish() {
        final Locale current = Locale.getDefault();
        return current.getLanguage().equals("en");
    }

    public static boolean isJapanese() {
        final Locale current = Locale.getDefault();
        return current.getLanguage().equals(Locale.JAPAN.getLanguage());
    }

    public static boolean isKorean() {
        final Locale current = Locale.getDefault();
        return current.getLanguage().equals(Locale.KOREA.getLanguage());
    }

    public static boolean isMisaengOrNanumFont(final Context context) {
        // The fallback matches loadSavedTypeface, so an unset preference counts as true here.
        final String currentFont = PrefHelper.getStringPref(context, "font", "gs://font-storage.example/font/misaeng.ttf");
        switch (currentFont) {
            case "gs://font-storage.example/font/misaeng.ttf":
            case "gs://font-storage.example/font/nanumson_kimyui.ttf":
                return true;
            default:
                return false;
        }
    }

    /**
     * Cache entries are keyed by font name, so a cached typeface stays in use for that name even
     * if "font_path" changes, until this clears them.
     */
    public static void clearTypefaceCache() {
        typefaceCache.clear();
    }

    public static void setFont(final Activity activity, final FontItem fontItem) {
        // Storage paths go through the download step; every other path is stored as the choice
        // straight away.
        if (fontItem.getFontPath().startsWith("gs://")) {
            FontManager.downloadFont(activity, fontItem.getFontPath());
        } else {
            PrefHelper.setStringPref(activity, "font", fontItem.getFontPath());
        }
    }
}
