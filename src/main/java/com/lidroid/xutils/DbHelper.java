/*
 * Single shared manager for xUtils databases: a static database, a class database holding schema
 * metadata, one per-user database, dynamic databases opened on demand by name, and weakly held
 * change listeners. makeDbHelper builds the instance and opens the static database, and entity
 * classes are then registered with addEntityClass. judgeUpgrade opens the class database and adds
 * missing columns for classes whose stored ClassNameId id changed, reading the table records that
 * saveClassTable writes. quitAll closes every database and clears shared state so makeDbHelper can
 * build afresh.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DbHelper {
	private static final String dbStaticName = "mc_static";
	private static final String dbClassName = "mc_class";
	private static final String dbDynamicNamePrefix = "mc_dynamic_";
	/**
	 * Every upgrade listener below is empty, so raising these versions alone alters nothing;
	 * column changes are driven by the ClassNameId comparison in judgeUpgrade.
	 */
	private static final int dbStaticVersion = 1;
	private static final int dbClassVersion = 1;
	private static final int dbDynamicDefaultVersion = 1;
	private static final int dbUserVersion = 1;

	private DbUtils dbStatic = null;
	private DbUtils dbClass = null;
	private HashSet<Class<?>> sClassSet = new HashSet<Class<?>>();
	private HashSet<ClassNameId> sClassNameIdSet = new HashSet<ClassNameId>();
	private HashMap<String, DbUtils> dbDynamicMap = new HashMap<String, DbUtils>();

	private Context mContext;

	private static DbHelper instance;

	private DbHelper(Context context) {
		if (dbClass != null) {
			// 实例已存在,不能再次创建
		} else {
			mContext = context;
			
		    dbStatic = DbUtils.create(context, dbStaticName,
		    		dbStaticVersion, new DbUtils.DbUpgradeListener() {
						
						@Override
						public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
						}
					});
		    
			// Registering the two metadata classes lets judgeUpgrade compare their own schema ids
			// and lets cheackClassTable accept them.
			addEntityClass(ClassNameId.class);
			addEntityClass(ClassNameTable.class);
		}
	}
	
	public static DbHelper getInstance()
	{
		return instance;
	}

	/**
	 * Synchronized so concurrent first calls create only one instance; later calls keep the first
	 * context until quitAll has run.
	 */
	public static synchronized void makeDbHelper(Context context)
	{
		// quitAll sets mContext to null, so a call after it replaces the old instance.
		if (instance == null || instance.mContext == null) {
			instance = new DbHelper(context);
		}
	}
	
	/**
	 * Call after every addEntityClass; each call reopens the class database, which saveClassTable
	 * and startUpdate need.
	 */
	public void judgeUpgrade() {
		dbClass = DbUtils.create(mContext, dbClassName, dbClassVersion,
				new DbUtils.DbUpgradeListener() {
					
					@Override
					public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
					}
				});
	    // 在这里针对数据库的表结构的变化进行对应的处理
	    Iterator<ClassNameId> iterator = sClassNameIdSet.iterator();
	    while (iterator.hasNext()) {
	    	ClassNameId classNameId = iterator.next();
	    	try {
				// Stored rows are keyed by class name. No row means the class is new and its id is
				// just saved; an equal id means nothing changed; a different id, e.g. stored 3
				// against current 4, triggers startUpdate and then saves 4 so the next run skips
				// it.
				ClassNameId classNameIdInDb = dbClass.findById(ClassNameId.class, classNameId.getName());
				if (classNameIdInDb == null) {
					dbClass.saveOrUpdate(classNameId);
				} else {
					if (classNameIdInDb.getId() == classNameId.getId()) {
						continue;
					}
					startUpdate(classNameId);
					dbClass.saveOrUpdate(classNameId);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
	    }
	}
	
	private String mLastUid;
	private DbUtils mUserDb;
	/**
	 * Logging in again with the same uid keeps the open database; a new uid closes the previous
	 * one and opens mc_ plus the uid, e.g. mc_42 for 42.
	 */
	public synchronized void onlogin(String uid) {
		if (mLastUid == null || !mLastUid.equals(uid)) {
			onlogout();
			mLastUid = uid;
			mUserDb = DbUtils.create(mContext, "mc_" + uid, dbUserVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				}
			});
		}
	}
	public void onlogout() {
		if (mUserDb != null) {
			mUserDb.getDatabase().close();
			mUserDb = null;
		}
		mLastUid = null;
	}
	public DbUtils getUserDb() {
		return mUserDb;
	}
	public void quitAll()
	{
		// Each close has its own try so a null or failing database, such as dbClass when
		// judgeUpgrade never ran, does not skip the rest.
		try {
			dbClass.getDatabase().close();
		} catch (Exception e) {
		}
		try {
			dbStatic.getDatabase().close();
		} catch (Exception e) {
		}
		Iterator<String> iterator = dbDynamicMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			DbUtils dbUtils = dbDynamicMap.get(key);
			if (dbUtils != null) {
				try {
					dbUtils.getDatabase().close();
				} catch (Exception e) {
				}
			}
		}
		sClassSet.clear();
		sClassNameIdSet.clear();
		dbDynamicMap.clear();
		dbCallBackMap.clear();

		// Runs before mContext is cleared because writeToSdcard needs the context.
		try {
			DbDebugger.writeToSdcard(mContext);
		} catch (Throwable e) {
		}
		mContext = null;
	}
	
	public DbUtils getStaticDb() {
		return dbStatic;
	}

	public DbUtils getDynamicDb(String prefix) {
		// The prefix is normalised, so abc and mc_dynamic_abc reach the same database.
		return prefix == null ? null : getDbByPureName(getDbNameWithPrefix(prefix));
	}
	
	public String getDbNameWithPrefix(String prefix) {
		if (!prefix.startsWith(dbDynamicNamePrefix)) {
			prefix = dbDynamicNamePrefix + prefix;
		}
		return prefix;
	}
	
	/**
	 * Inverse of getDbNameWithPrefix: mc_dynamic_abc becomes abc, other names come back unchanged.
	 */
	public static String getDbNameWithoutPrefix(String prefix) {
		if (prefix.startsWith(dbDynamicNamePrefix)) {
			prefix = prefix.substring(dbDynamicNamePrefix.length());
		}
		return prefix;
	}

	public DbUtils getDbByName(String dbName) {
		// Database names stored in ClassNameTable are resolved here: the two fixed names map to
		// their instances, anything else goes to the dynamic map.
		if (dbClassName.equals(dbName)) {
			return dbClass;
		} else if (dbStaticName.equals(dbName)) {
			return dbStatic;
		} else {
			return getDbByPureName(dbName);
		}
	}
	
	/**
	 * 非公共库，用户库和查询库
	 */
	private DbUtils getDbByPureName(String dbName) {
		// Opened on first request and cached, so later lookups share one DbUtils; the map is not
		// synchronized.
		DbUtils dbUtils = dbDynamicMap.get(dbName);
		if (dbUtils == null) {
			dbUtils = DbUtils.create(mContext, dbName,
					dbDynamicDefaultVersion, new DbUtils.DbUpgradeListener() {
						
						@Override
						public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
						}
					});
			dbDynamicMap.put(dbName, dbUtils);
		}
		return dbUtils;
	}

	/**
	 * For each table recorded for this class, reads the table's current column names, compares
	 * them with the columns the class now maps, and adds each missing one with its type and
	 * default; existing columns are never dropped or changed. For example, a table with id and
	 * name whose class now also maps age gets ALTER TABLE ... ADD COLUMN age.
	 */
	private void startUpdate(ClassNameId classNameId) {
		// 找到className相同的表名
		try {
			List<ClassNameTable> classNameTables = dbClass.findAll(Selector.from("", ClassNameTable.class)
					.where("className", "=", classNameId.getName())
					.orderBy("databaseName", true));
			if (classNameTables == null) {
				return;
			}
			for (ClassNameTable classNameTable : classNameTables) {
				DbUtils currentDb = getDbByName(classNameTable.getDatabaseName());
				Cursor c = currentDb.getDatabase().rawQuery("SELECT * FROM "
						+ classNameTable.getTableName(), null);
				// Only the cursor's column names are needed, so it is closed straight away.
				String[] columnNames = c.getColumnNames();
				c.close();
				Table table = Table.get(currentDb, classNameTable
						.getTablePrefix(), Class.forName(classNameTable
						.getClassName()));
				HashSet<String> classColumnNamesSet = new HashSet<String>(
						columnNames.length);
				for (int i = 0; i < columnNames.length; i++) {
					classColumnNamesSet.add(columnNames[i]);
				}
				for (String columnName : table.columnMap.keySet()) {
					if (!classColumnNamesSet.contains(columnName)) {
						// check是否包含此项，不包含直接add column
						currentDb
								.getDatabase()
								.execSQL(
										"ALTER TABLE "
												+ classNameTable.getTableName()
												+ " ADD COLUMN "
												+ columnName
												+ " "
												+ table.columnMap.get(
														columnName)
														.getColumnDbType()
												+ " DEFAULT "
												+ table.columnMap.get(
														columnName)
														.getDefaultValue());
					}
				}
			}
		} catch (Throwable e) {
			// Any failure, including a missing class or bad SQL, becomes a RuntimeException.
			throwRuntimeException(e);
		}
	}

	public void addEntityClass(Class clazz) {
		try {
			sClassSet.add(clazz);
			sClassNameIdSet.add(new ClassNameId(clazz));
		} catch (Throwable e) {
			throwRuntimeException(e);
		}
	}

	/**
	 * Only the message is carried over, not the original exception as cause.
	 */
	private static void throwRuntimeException(Throwable e) {
		String msg = "";
		if (e != null) {
			msg = e.getMessage();
		}
		throw new RuntimeException("Serializable Class Exception: \n" + msg);
	}

	/**
	 * These records are what startUpdate reads; dbClass must already be open through judgeUpgrade.
	 */
	public void saveClassTable(String dbName, String prefix, Table table,
			Class clazz) {
		try {
			ClassNameTable classNameTable = new ClassNameTable(clazz, prefix,
					table, dbName);
			dbClass.saveOrUpdate(classNameTable);
		} catch (Throwable e) {
			throwRuntimeException(e);
		}
	}

	public void cheackClassTable(Class clazz) {
		try {
			// The RuntimeException thrown here is caught below and rethrown with the common
			// message prefix.
			if (!sClassSet.contains(clazz)) {
				throw new RuntimeException("Clazz: " + clazz.getName()
						+ " not found,do you call DbHelper.getInstance().addEntityClass({Entity.class})?");
			}
		} catch (Throwable e) {
			throwRuntimeException(e);
		}
	}

	public void clear(Context c) throws DbException {
		if (dbClass != null) {
			dbClass.dropDb();
		}
	}

	public void addDataNotifyListener(DataNotifyListener dataNotifyListener, Class<?> clazz) {
		addDataNotifyListener(dataNotifyListener, clazz, "");
	}
	
	/**
	 * Listeners are keyed by prefix plus class name, with an empty prefix by default; a listener
	 * already present is not added twice, though cleared references stay in the list.
	 */
	public void addDataNotifyListener(DataNotifyListener dataNotifyListener, Class<?> clazz, String prefix) {
		List<WeakReference<DataNotifyListener>> list = dbCallBackMap.get(prefix + clazz.getName());
		if (list == null) {
			list = new ArrayList<WeakReference<DataNotifyListener>>();
			dbCallBackMap.put(prefix + clazz.getName(), list);
		}
		Iterator<WeakReference<DataNotifyListener>> iterator = list.iterator();
		while (iterator.hasNext()) {
			WeakReference<DataNotifyListener> weakReference = iterator.next();
			if (dataNotifyListener.equals(weakReference.get())) {
				return;
			}
		}
		list.add(new WeakReference<DataNotifyListener>(dataNotifyListener));
	}
	
	public void removeDataNotifyListener(DataNotifyListener dataNotifyListener, Class<?> clazz) {
		removeDataNotifyListener(dataNotifyListener, clazz, "");
	}
	
	/**
	 * Only the first matching entry is removed; a null listener is ignored.
	 */
	public void removeDataNotifyListener(DataNotifyListener dataNotifyListener, Class<?> clazz, String prefix) {
		if (dataNotifyListener == null) {
			return;
		}
		
		List<WeakReference<DataNotifyListener>> list = dbCallBackMap.get(prefix + clazz.getName());
		if (list != null) {
			Iterator<WeakReference<DataNotifyListener>> iterator = list.iterator();
			WeakReference<DataNotifyListener> weakReference = null;
			while (iterator.hasNext()) {
				weakReference = iterator.next();
				if (dataNotifyListener.equals(weakReference.get())) {
					list.remove(weakReference);
					break;
				}
			}
		}
	}

	/**
	 * Weak references let registered listeners be collected without being removed first.
	 */
	private HashMap<String, List<WeakReference<DataNotifyListener>>> dbCallBackMap = new HashMap<String, List<WeakReference<DataNotifyListener>>>();
	
	public void startCallBack(DataNotifyOperation operation, String prefix, Object entity, Class<?> clazz, int updateNum) {
		List<WeakReference<DataNotifyListener>> list = dbCallBackMap.get(prefix + clazz.getName());
		if (list != null) {
			// Iterating a copy lets a listener add or remove listeners during its callback without
			// a ConcurrentModificationException.
			Iterator<WeakReference<DataNotifyListener>> iterator = new ArrayList<WeakReference<DataNotifyListener>>(list).iterator();
			WeakReference<DataNotifyListener> wrDataNotifyListener = null;
			DataNotifyListener dataNotifyListener = null;
			while (iterator.hasNext()) {
				wrDataNotifyListener = iterator.next();
				dataNotifyListener = wrDataNotifyListener.get();
				// Listeners already collected are skipped silently.
				if (dataNotifyListener != null) {
					dataNotifyListener.onDataNotify(operation, clazz, prefix, entity, updateNum);
				}
			}
		}
		
	}

	public static enum DataNotifyOperation {
		FLAG_ADD, FLAG_ADD_LIST, FLAG_UPDATE, FLAG_UPDATE_LIST, FLAG_SAVE_OR_UPDATE
		, FLAG_SAVE_OR_UPDATE_LIST, FLAG_DELETE, FLAG_DELETE_BY_ID, FLAG_DELETE_LIST
		, FLAG_DELETE_CONDITION, FLAG_DELETE_ALL, FLAG_DROP_TABLE
	}
	
	public static interface DataNotifyListener {
		void onDataNotify(DataNotifyOperation operation, Class<?> clazz, String prefix, Object entity, int updateNum);
	}
}
