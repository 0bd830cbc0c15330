/*
 * Declares the app's stored settings as a StoreBox interface. The library builds the
 * implementation behind SharedPreferences. Each getter and setter pair shares one key constant
 * through @KeyByString, so both reach the same entry, and @DefaultValue names the resource
 * returned when that key has not been saved yet. The settings cover privacy consent, reading
 * position and mode, screen brightness, player shuffle, repeat and playlist, sync flags for each
 * content type, an open counter and the Firebase token.
 */
package com.cylara.truyencotich.database;

import com.cylara.truyencotich.R;

import net.orange_box.storebox.annotations.method.ClearMethod;
import net.orange_box.storebox.annotations.method.DefaultValue;
import net.orange_box.storebox.annotations.method.KeyByString;
import net.orange_box.storebox.annotations.method.RemoveMethod;

public interface BooksPreferences {

    /**
     * These strings are the keys written to storage, so renaming one makes earlier saved values
     * unreachable under the new name.
     */
    String FIREBASE_TOKEN = "firebase_token";

    String PRIVACY = "privacy";

    String POSITION = "position";
    String READ_MODE = "readMode";
    String BRIGHT_VALUE = "windowBright";
    String BRIGHT_AUTO = "isSystemBright";
    String OPEN_COUNT = "open_count";

    String SYNC_BOOK = "book3Synced";
    String SYNC_AUDIO = "audio3Synced";
    String SYNC_VIDEO = "video3Synced";

    String SHUFFLE = "shuffle";
    String REPEAT_MODE = "repeatMode";
    String PLAYLIST = "playlist";

    /**
     * Privacy acceptance reads false until setAcceptPrivacy(true) is stored.
     */
    @DefaultValue(R.bool.default_false) @KeyByString(PRIVACY) boolean getAcceptPrivacy();

    @KeyByString(PRIVACY) void setAcceptPrivacy(boolean acceptPrivacy);

    @DefaultValue(R.integer.default_zero) @KeyByString(POSITION) int getPosition();

    @KeyByString(POSITION) void setPosition(int position);

    @DefaultValue(R.integer.default_zero) @KeyByString(READ_MODE) int getReadMode();

    @KeyByString(READ_MODE) void setReadMode(int readMode);

    @DefaultValue(R.integer.default_zero) @KeyByString(BRIGHT_VALUE) int getBrightValue();

    @KeyByString(BRIGHT_VALUE) void setBrightValue(int brightValue);

    /**
     * Automatic brightness defaults to true, while the stored brightness value defaults to zero.
     */
    @DefaultValue(R.bool.default_true) @KeyByString(BRIGHT_AUTO) boolean getBrightAuto();

    @KeyByString(BRIGHT_AUTO) void setBrightAuto(boolean brightAuto);

    @DefaultValue(R.bool.default_false) @KeyByString(SHUFFLE) boolean isShuffle();

    @KeyByString(SHUFFLE) void setShuffle(boolean shuffle);

    @DefaultValue(R.string.default_repeat_mode) @KeyByString(REPEAT_MODE) String getRepeatMode();

    @KeyByString(REPEAT_MODE) void setRepeatMode(String repeatMode);

    @DefaultValue(R.string.default_playlist) @KeyByString(PLAYLIST) String getPlaylist();

    @KeyByString(PLAYLIST) void setPlaylist(String playlist);

    @DefaultValue(R.bool.default_false) @KeyByString(SYNC_BOOK) boolean isSyncedBooks();

    @KeyByString(SYNC_BOOK) void setSyncedBooks(boolean isSyncedBooks);

    @DefaultValue(R.bool.default_false) @KeyByString(SYNC_AUDIO) boolean isSyncedAudio();

    @KeyByString(SYNC_AUDIO) void setSyncedAudio(boolean isSyncedAudio);

    @DefaultValue(R.bool.default_false) @KeyByString(SYNC_VIDEO) boolean isSyncedVideos();

    @KeyByString(SYNC_VIDEO) void setSyncedVideos(boolean isSyncedVideos);

    @DefaultValue(R.integer.default_zero) @KeyByString(OPEN_COUNT) int getOpenCount();

    @KeyByString(OPEN_COUNT) void setOpenCount(int openCount);

    @KeyByString(FIREBASE_TOKEN) String getFirebaseToken();

    @KeyByString(FIREBASE_TOKEN) void setFirebaseToken(String firebaseToken);

    /**
     * Removes every key, including privacy consent and the sync flags.
     */
    @ClearMethod void clear();

    /**
     * Expects one of the key constants above, for example remove(POSITION).
     */
    @RemoveMethod void remove(String key);
}
