package com.nornevo.myphotophones;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The phone's media store, as the host holds it for the start runner: a few songs of its own and
 * what the person picks from the gallery, each a file on the phone's storage, answered with its
 * "_data" path as a phone does. The phone's media player knows these files and says what it plays.
 */
public class HostMedia extends ContentProvider {

    /** The host's songs (title, artist, album), each a copy of src/test/media/song.wav in the Music folder. */
    static final String[][] SONGS = {{"Evening Rain", "Mira Sol", "Quiet Hours"}, {"Morning Walk", "The Lanterns", "Daybreak"},
            {"Sea Breeze", "Mira Sol", "Quiet Hours"}};

    /** Each file in the store: kind ("images" or "audio"), path, title, artist, album; its id is its index + 1. */
    static final List<String[]> FILES = new ArrayList<>();

    /** What the phone's media player knows: each file it was handed, by the name it was handed. */
    static final Map<String, ShadowMediaPlayer.MediaInfo> PLAYABLE = new HashMap<>();
    static final Map<MediaPlayer, Long> STARTS = new WeakHashMap<>();

    /** Registers the store with its songs, and teaches the media player the store's files. */
    static void install() {
        Robolectric.setupContentProvider(HostMedia.class, MediaStore.AUTHORITY);
        for (String[] song : SONGS) add(new File("src/test/media/song.wav"), song[0] + ".wav", song);
        ShadowMediaPlayer.setMediaInfoProvider(source -> PLAYABLE.computeIfAbsent(ReflectionHelpers.getField(source, "dataSource"), name -> {
            Uri uri = Uri.parse(name);
            String path = name.startsWith("content://media/") ? path(uri) : "file".equals(uri.getScheme()) ? uri.getPath() : name;
            if (!new File(path).isFile()) return null;
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 0);
            info.scheduleEventAtOffset(1, (player, shadow) -> {
                // prepare() and start() may both lead here: one line a start
                Long started = ReflectionHelpers.getField(shadow, "startTime");
                if (!started.equals(STARTS.put(player, started))) System.out.println("  -> plays: " + name);
            });
            return info;
        }));
    }

    /** Copies the file into the phone's storage under that name and returns its content URI. */
    static Uri add(File source, String name, String... titleArtistAlbum) {
        String kind = name.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)") ? "images" : "audio";
        File copy = new File(Environment.getExternalStoragePublicDirectory(
                kind.equals("images") ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MUSIC), name);
        try {
            copy.getParentFile().mkdirs();
            Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String[] tags = titleArtistAlbum.length == 3 ? titleArtistAlbum : new String[]{name.replaceAll("\\.\\w+$", ""), null, null};
        FILES.add(new String[]{kind, copy.getPath(), tags[0], tags[1], tags[2]});
        return Uri.parse("content://media/external/" + kind + "/media/" + FILES.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "mime_type", "title", "artist", "album", "is_music"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // content://media/external/KIND/media[/ID]
        List<String> segments = uri.getPathSegments();
        for (int i = 0; i < FILES.size(); i++) {
            String[] file = FILES.get(i);
            if (segments.size() > 1 && !segments.get(1).equals(file[0])) continue;
            if (segments.size() > 3 && !segments.get(3).equals(String.valueOf(i + 1))) continue;
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                String column = columns[c];
                values[c] = column.equals("_id") ? i + 1
                        : column.equals("_data") ? file[1]
                        : column.equals("_display_name") ? new File(file[1]).getName()
                        : column.equals("mime_type") ? URLConnection.guessContentTypeFromName(file[1])
                        : column.equals("title") ? file[2]
                        : column.equals("artist") ? file[3]
                        : column.equals("album") ? file[4]
                        : column.equals("is_music") ? (file[0].equals("audio") ? 1 : 0) : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** The file behind a content URI of the store. */
    static String path(Uri uri) {
        return FILES.get(Integer.parseInt(uri.getLastPathSegment()) - 1)[1];
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public String getType(Uri uri) { return uri.getLastPathSegment().matches("\\d+") ? URLConnection.guessContentTypeFromName(path(uri)) : null; }
    @Override public boolean onCreate() { return true; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
