/*
 * Two Robolectric tests. One drives the DbHelper singleton through login, logout and login again
 * for user "42", a named dynamic database, data-notify listeners filtered by prefix, and quitAll
 * followed by a new helper. The other saves Note rows with int and String arrays into a plain
 * DbUtils database and reads them back, including empty arrays.
 */
package com.lidroid.xutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sysarex.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The database registry and the two array column converters, on SQLite. */
@RunWith(AppTestRunner.class)
public class DbHelperTest {

	/**
	 * Public fields serve as the columns; id is read after saveOrUpdate to find the same row
	 * again.
	 */
	public static class Note {
		public int id;
		public String title;
		public int[] scores;
		public String[] tags;
	}

	@Test
	public void userAndDynamicDbsStoreEntitiesAndNotifyListeners() throws Exception {
		// makeDbHelper runs before getInstance, and Note is registered and judgeUpgrade called
		// before onlogin opens the user database.
		DbHelper.makeDbHelper(RuntimeEnvironment.getApplication());
		DbHelper helper = DbHelper.getInstance();
		helper.addEntityClass(Note.class);
		helper.judgeUpgrade();
		helper.onlogin("42");

		Note note = new Note();
		note.title = "first";
		helper.getUserDb().saveOrUpdate(note);
		assertEquals("first", helper.getUserDb().findById(Note.class, note.id).title);
		// the same user logs out and in again: the database opens again with the note in it
		helper.onlogout();
		helper.onlogin("42");
		assertEquals("first", helper.getUserDb().findById(Note.class, note.id).title);

		DbUtils news = helper.getDynamicDb("news");
		// The dynamic database "news" is also reached under the name "mc_dynamic_news".
		assertSame(news, helper.getDbByName("mc_dynamic_news"));
		news.saveOrUpdate(note);
		assertEquals(1, news.findAll(com.lidroid.xutils.db.sqlite.Selector.from("", Note.class)).size());

		final List<Object> seen = new ArrayList<Object>();
		DbHelper.DataNotifyListener listener = new DbHelper.DataNotifyListener() {
			@Override
			public void onDataNotify(DbHelper.DataNotifyOperation operation, Class<?> clazz, String prefix,
					Object entity, int updateNum) {
				seen.add(entity);
			}
		};
		helper.addDataNotifyListener(listener, Note.class, "news");
		helper.startCallBack(DbHelper.DataNotifyOperation.FLAG_ADD, "news", note, Note.class, 1);
		// Same entity and class but prefix "other" instead of the registered "news", so only the
		// first callback reaches the listener and seen holds one entry.
		helper.startCallBack(DbHelper.DataNotifyOperation.FLAG_ADD, "other", note, Note.class, 1);
		assertEquals(1, seen.size());
		helper.quitAll();
		// after quitAll the helper is made again and opens databases
		DbHelper.makeDbHelper(RuntimeEnvironment.getApplication());
		DbHelper.getInstance().onlogin("42");
		assertEquals("first", DbHelper.getInstance().getUserDb().findById(Note.class, note.id).title);
		DbHelper.getInstance().quitAll();
	}

	@Test
	public void arrayColumnsRoundTripThroughARow() throws Exception {
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "converters", 1, null);
		Note note = new Note();
		// The middle values 0 and "" check that zero and empty elements survive the round trip.
		note.scores = new int[] {3, 0, 7};
		note.tags = new String[] {"a", "", "c"};
		db.saveOrUpdate(note);
		Note back = db.findById(Note.class, note.id);
		assertArrayEquals(new int[] {3, 0, 7}, back.scores);
		assertArrayEquals(new String[] {"a", "", "c"}, back.tags);

		Note empty = new Note();
		empty.scores = new int[0];
		empty.tags = new String[0];
		db.saveOrUpdate(empty);
		back = db.findById(Note.class, empty.id);
		// Empty arrays are expected back as null, not as empty arrays.
		assertNull(back.scores);
		assertNull(back.tags);
	}
}
