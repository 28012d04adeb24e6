/*
 * Holds a song's file link, title, album and artist, set once at construction.
 */
package unnamed;

/**
 * A music file on the device.
 */
public class Song {
    public final String link;
    public final String title;
    public final String album;
    public final String artist;

    public Song(String link, String title, String album, String artist) {
        this.link = link;
        this.title = title;
        this.album = album;
        this.artist = artist;
    }
}
