/*
 * Runs each entity manager against a real database. Adds give objects their ids, and updates and
 * deletes change rows by id. select() opens a query builder whose conditions chain with an
 * implicit and, can be grouped with or, sorted and limited, and run as a list, a count, an
 * observable or an async call. A query logger receives every SQL string with its bound values,
 * which shows both the binding and the thread a query runs on. Async work runs on Freezer's worker
 * looper and reports on the caller's looper, so the worker is idled first and the main looper
 * second.
 */
package com.cylara.truyencotich.entries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import fr.lanvelor.android.freezer.Freezer;
import fr.lanvelor.android.freezer.async.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The entity managers and query builders over the database the app's start sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

    /**
     * Builds an unsaved Book and leaves its id for the manager to set. Cover and images are filled
     * so that toString comparisons cover them too.
     */
    private static Book book(String key, String title) {
        Book b = new Book();
        b.key = key;
        b.title = title;
        b.cover = "file:///android_asset/" + key + ".png";
        b.images = "[\"a.png\",\"b.png\"]";
        return b;
    }

    private static Video video(String key, String title, int type) {
        Video v = new Video();
        v.key = key;
        v.title = title;
        v.type = type;
        v.link = "http://v/" + key;
        return v;
    }

    private static AudioBook audio(String key, String title) {
        AudioBook a = new AudioBook();
        a.setKey(key);
        a.setTitle(title);
        a.setChapterString("[]");
        return a;
    }

    /**
     * Reads the title field of any model; anything that is neither a Book nor a Video is cast to
     * AudioBook.
     */
    private static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        for (Object o : items) {
            titles.add(o instanceof Book ? ((Book) o).title
                    : o instanceof Video ? ((Video) o).title : ((AudioBook) o).title);
        }
        return titles;
    }

    @Test
    public void bookManagerAddsUpdatesDeletesAndCounts() {
        BookEntityManager books = new BookEntityManager();
        Book a = book("b1", "Tấm Cám");
        Book b = book("b2", "Sọ Dừa");
        books.add(a);
        books.add(Arrays.asList(b, book("b3", "Thạch Sanh")));
        // Both the single add and the list add write the new id back into the object, in insertion
        // order.
        assertTrue(a.id > 0 && b.id > a.id);
        assertEquals(3, books.count());

        a.title = "Tấm Cám (2)";
        books.update(a);
        Book read = books.select().id().equalsTo(a.id).first();
        // Comparing toString of the row read back by id checks that update wrote the changed title
        // and left the other fields as they were added.
        assertEquals(a.toString(), read.toString());

        books.delete(b);
        // A query that matches nothing makes first() return null rather than throw.
        assertNull(books.select().id().equalsTo(b.id).first());
        assertEquals(2, books.count());
        books.deleteAll();
        assertEquals(0, books.count());
    }

    @Test
    public void videoManagerAddsUpdatesDeletesAndCounts() {
        VideoEntityManager videos = new VideoEntityManager();
        Video a = video("v1", "Cây tre trăm đốt", 1);
        Video b = video("v2", "Cây khế", 2);
        videos.add(Arrays.asList(a, b));
        assertEquals(2, videos.count());

        a.type = 3;
        videos.update(Arrays.asList(a));
        // The list form of update saves the new type, so a query on type 3 finds the row.
        assertEquals(a.toString(), videos.select().type().equalsTo(3).first().toString());

        videos.delete(b);
        assertEquals("[Cây tre trăm đốt]", titles(videos.select().asList()).toString());
        videos.deleteAll();
        assertEquals(0, videos.count());
    }

    @Test
    public void audioBookManagerAddsUpdatesDeletesAndCounts() {
        AudioBookEntityManager audios = new AudioBookEntityManager();
        AudioBook a = audio("a1", "Sự tích trầu cau");
        AudioBook b = audio("a2", "Cóc kiện trời");
        audios.add(a);
        audios.add(b);
        assertEquals(2, audios.count());

        a.setChapterString("[{\"name\":\"1\"}]");
        audios.update(a);
        assertEquals("[{\"name\":\"1\"}]",
                audios.select().id().equalsTo(a.getId()).first().getChapterString());

        audios.delete(Arrays.asList(b));
        assertEquals(1, audios.count());
        audios.deleteAll();
        assertEquals(0, audios.count());
    }

    @Test
    public void selectFiltersSortsAndBindsEveryValue() {
        VideoEntityManager videos = new VideoEntityManager();
        videos.add(Arrays.asList(video("v1", "Cay tre", 1), video("v2", "Cay khe", 2),
                video("v3", "Su tich cay vu sua", 1), video("v4", "Tam Cam", 1),
                video("v5", "100% cay", 3)));
        final List<String> logged = new ArrayList<>();
        // The logger appends each query as two entries, the SQL and then its arguments, so entries
        // 0 and 1 belong to the first query run.
        videos.logQueries((query, args) -> {
            logged.add(query);
            logged.add(Arrays.toString(args));
        });

        // Contains "cay" also matches "Cay tre", so matching ignores case. Type 1 leaves out "100%
        // cay", and "Tam Cam" has no match. The descending sort puts "Su tich cay vu sua" before
        // "Cay tre".
        VideoQueryBuilder query = videos.select().title().contains("cay").type().equalsTo(1)
                .sortDesc(VideoColumns.title);
        assertEquals("[Su tich cay vu sua, Cay tre]", titles(query.asList()).toString());
        assertEquals(2, query.count());
        // The SQL holds neither the searched text nor the type; both arrive as bound arguments,
        // with the text wrapped in % signs.
        assertFalse(logged.get(0), logged.get(0).contains("cay") || logged.get(0).contains("1"));
        assertEquals("[%cay%, 1]", logged.get(1));

        // A group with "or", then a condition joined with an implicit "and"; "%" matches only
        // itself.
        assertEquals("[Cay khe, 100% cay]", titles(videos.select().beginGroup().title().contains("%")
                .or().type().equalsTo(2).endGroup().sortAsc(VideoColumns.key).asList()).toString());
        // The trailing condition narrows the group's two matches, Cay khe and 100% cay, to the one
        // whose title contains khe.
        assertEquals("[Cay khe]", titles(videos.select().beginGroup().title().contains("%").or()
                .type().equalsTo(2).endGroup().title().contains("khe").asList()).toString());
        // The observable's first emission is the whole list: v1, v3 and v4 have type 1.
        assertEquals(3, videos.select().type().equalsTo(1).asObservable().blockingFirst().size());

        AudioBookEntityManager audios = new AudioBookEntityManager();
        // Sorted by title, an offset of 1 skips A and leaves B and C, fewer than the five rows
        // allowed.
        audios.add(Arrays.asList(audio("a1", "A"), audio("a2", "B"), audio("a3", "C")));
        // AudioBook's limit takes the offset first, then the number of rows.
        assertEquals("[B, C]", titles(audios.select().sortAsc(AudioBookColumns.title).limit(1, 5)
                .asList()).toString());
    }

    @Test
    public void asyncCallsWorkOffTheCallersThreadAndReportBackOnItsLooper() {
        // The one-element array and the lists let the lambdas record what they see from inside.
        final Looper[] looper = new Looper[1];
        final List<Book> reported = new ArrayList<>();
        Callback<Book> callback = data -> {
            looper[0] = Looper.myLooper();
            reported.add(data);
        };
        BookEntityManager books = new BookEntityManager();
        Book b = book("b1", "Tấm Cám");
        // addAsync only queues the insert, so nothing is reported before the loopers run.
        books.addAsync(b, callback);
        assertTrue(reported.isEmpty());

        // Idling the worker runs the insert, which posts the result to the main looper; idling
        // main then delivers it. The reverse order would leave the result undelivered.
        shadowOf(Freezer.getInstance().getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reported.size());
        // The callback receives the very object passed in, with its id now set.
        assertSame(b, reported.get(0));
        assertNotNull(b.id);
        assertSame(Looper.getMainLooper(), looper[0]);
        assertEquals(1, books.count());

        // The queries run on another thread than the caller's, and a callback that only the call
        // holds still hears back.
        final List<Thread> queried = new ArrayList<>();
        final List<Object> results = new ArrayList<>();
        books.logQueries((query, args) -> queried.add(Thread.currentThread()));
        books.select().async(list -> results.add(list.size()));
        VideoEntityManager videos = new VideoEntityManager();
        videos.logQueries((query, args) -> queried.add(Thread.currentThread()));
        videos.select().async(list -> results.add(list.size()));
        AudioBookEntityManager audios = new AudioBookEntityManager();
        audios.logQueries((query, args) -> queried.add(Thread.currentThread()));
        audios.select().async(list -> results.add(list.size()));
        // The collection is forced between queuing and running. A callback kept only through a
        // weak reference would be collected here, and its result would be lost.
        System.gc();
        shadowOf(Freezer.getInstance().getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The results are the book added above, no videos and no audio books, in the order the
        // calls were queued.
        assertEquals("[1, 0, 0]", results.toString());
        assertEquals(3, queried.size());
        for (Thread thread : queried) assertNotSame(Looper.getMainLooper().getThread(), thread);
    }

    @Test
    public void existsTellsSavedFromUnsavedAndLeavesTheCallersDatabaseOpen() {
        AudioBookEntityManager audios = new AudioBookEntityManager();
        AudioBook saved = audio("a1", "Sự tích trầu cau");
        audios.add(saved);
        // The database handle belongs to the caller. exists only reads through it, the handle must
        // still be open afterwards, and it is closed explicitly at the end.
        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        assertFalse(audios.exists(database, audio("a2", "Cóc kiện trời")));
        assertTrue(audios.exists(database, saved));
        // The other managers query the same handle; neither table holds a row, so both report
        // false.
        assertFalse(new BookEntityManager().exists(database, book("b1", "Tấm Cám")));
        assertFalse(new VideoEntityManager().exists(database, video("v1", "Cây khế", 1)));
        assertTrue(database.isOpen());
        assertEquals(1, audios.count());
        Freezer.getInstance().close();
    }

    @Test
    public void updatingARowNeverSavedWritesNothing() {
        BookEntityManager books = new BookEntityManager();
        books.add(book("b1", "Tấm Cám"));
        // update returns the number of rows written. An object never added matches no row, is not
        // inserted, and gives 0.
        assertEquals(0, books.update(book("b2", "Sọ Dừa")));
        assertEquals(0, new VideoEntityManager().update(video("v0", "Cây khế", 1)));

        // In a list, the unsaved one is skipped and the rest are written together.
        VideoEntityManager videos = new VideoEntityManager();
        Video saved = video("v1", "Cây tre", 1);
        videos.add(saved);
        saved.title = "Cây tre trăm đốt";
        // The unsaved v2 comes first in the list, yet the saved one after it is still written and
        // v2 is never inserted.
        videos.update(Arrays.asList(video("v2", "Cây khế", 2), saved));
        assertEquals("[Cây tre trăm đốt]", titles(videos.select().asList()).toString());
        assertEquals("[Tấm Cám]", titles(books.select().asList()).toString());
    }

    /**
     * Writes the model, rewinds, reads it back through its creator and asserts the read stopped
     * exactly at the end of the data. A field that is written but not read, or read twice, fails
     * here.
     */
    private static <T extends Parcelable> T roundTrip(T in, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T out = creator.createFromParcel(parcel);
        assertEquals("whole parcel read", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return out;
    }

    @Test
    public void modelsSurviveAParcelRoundTrip() {
        Book unsaved = book("b1", "Tấm Cám");
        // An unsaved book, with no id yet, must survive the trip as well.
        assertEquals(unsaved.toString(), roundTrip(unsaved, Book.CREATOR).toString());

        AudioBook a = audio("a1", "Sự tích trầu cau");
        a.setId(3);
        a.setAlbum("al");
        a.setAlbumName("Album");
        a.setCover("c.png");
        Chapter c = new Chapter();
        c.key = "c1";
        c.audio_key = "a1";
        c.name = "Phần 1";
        c.link = "http://a/1.mp3";
        c.skip_time = 15000;
        c.position = 1;
        // The second chapter keeps every field at its default, which checks that empty values
        // survive; its name comes back null.
        a.setChapters(Arrays.asList(c, new Chapter()));
        a.setChapterString("[{\"name\":\"Phần 1\"}]");
        AudioBook back = roundTrip(a, AudioBook.CREATOR);
        // The id comes back as a long, so 3 is compared as 3L; the chapter count is 2.
        assertArrayEquals(new Object[]{3L, "a1", "al", "Album", "Sự tích trầu cau", "c.png", 2,
                        "[{\"name\":\"Phần 1\"}]"},
                new Object[]{back.getId(), back.getKey(), back.getAlbum(), back.getAlbumName(),
                        back.getTitle(), back.getCover(), back.getChapters().size(), back.getChapterString()});
        Chapter cb = back.getChapters().get(0);
        // skip_time reads back as a long and position as an int, hence 15000L and 1.
        assertArrayEquals(new Object[]{"c1", "a1", "Phần 1", "http://a/1.mp3", 15000L, 1},
                new Object[]{cb.key, cb.audio_key, cb.getName(), cb.getLink(), cb.getSkip_time(),
                        cb.position});
        assertNull(back.getChapters().get(1).getName());
    }
}
