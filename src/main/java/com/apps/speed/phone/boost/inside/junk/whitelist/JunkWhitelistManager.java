/*
 * Keeps the package and path whitelists used by junk scans. The constructor opens two databases
 * and loads the default, package, system, user-ignored and user-un-ignored sets. EventBus events,
 * handled on async threads, drive the rest: AppInfo events write junkwhitelist rows by mode,
 * TextHolder and NamedCounter events flip a package's userigorelist state (1 ignored, 2
 * un-ignored) along with the in-memory sets, and Counter events post a ScanConfig built from the
 * merged lists. getInstance must supply a context before anything else, because field initializers
 * and the constructor read the static context. Database methods are synchronized on the instance,
 * swallow exceptions and return empty or partly filled lists.
 */
package com.apps.speed.phone.boost.inside.junk.whitelist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.apps.speed.phone.boost.common.model.AppInfo;
import com.apps.speed.phone.boost.common.model.Counter;
import com.apps.speed.phone.boost.common.model.NamedCounter;
import com.apps.speed.phone.boost.common.model.ScanConfig;
import com.apps.speed.phone.boost.common.model.TextHolder;
import com.apps.speed.phone.boost.common.model.WhitelistPackages;
import com.apps.speed.phone.boost.common.util.DatabaseManager;
import com.apps.speed.phone.boost.common.util.PackageUtils;
import com.apps.speed.phone.boost.inside.pb.bean.BoostStatsBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 垃圾清理白名单管理类
 */
public class JunkWhitelistManager {

	private SQLiteDatabase ignoreDb = null;
	/**
	 * Backs every read and write below; while it is null, reads return empty collections and
	 * writes do nothing.
	 */
	private SQLiteDatabase junkDb = null;

	private Set<String> ignoredPackages = new HashSet<String>();
	private Set<String> systemWhitelist = new HashSet<String>();

	private Set<String> defaultIgnored = new HashSet<String>();

	/**
	 * Mirror state 1 and state 2 rows; each mark call moves a package from one set to the other.
	 */
	private Set<String> userIgnored = new HashSet<String>();
	private Set<String> userNotIgnored = new HashSet<String>();
	private static JunkWhitelistManager instance = null;
	/**
	 * Shared by getPatchWhitelist and getPackageWhitelist; the other queries use local cursors.
	 */
	private Cursor cur = null;
	/**
	 * Built during field initialization, before the constructor body, from the static context that
	 * getInstance assigns before calling new.
	 */
	private JunkDbHelper dbHelper = new JunkDbHelper(mAppContext);

	private static Context mAppContext = null;

	/**
	 * JunkWhitelistManager 构造函数
	 */
	public JunkWhitelistManager() {
		// junkDb must open before the user sets load at the end, because their queries return
		// empty while it is null.
		ignoreDb = dbHelper.getDatabase("ignorecougardefdb");
		junkDb = DatabaseManager.getInstance(mAppContext).openDatabase("cougarigoredb");
		// The app's own package is added to this set, so it stays ignored unless the user
		// un-ignores it.
		defaultIgnored = PackageUtils.getDefaultIgnoredPackages();
		String ownPackage = BoostStatsBean.getPackageName(mAppContext);
		if (ownPackage != null) {
			defaultIgnored.add(ownPackage);
		}

		ignoredPackages = WhitelistPackages.getPackageWhitelist();

		systemWhitelist = PackageUtils.getSystemWhitelist(mAppContext);

		userIgnored = getUserIgnoredSet();
		userNotIgnored = getNotIgnoredSet();

	}

	/**
	 * 获得垃圾清理白名单的对象
	 * 
	 * @param context
	 *            上下文对象
	 */
	public synchronized static JunkWhitelistManager getInstance(Context context) {
		// The context matters only when an instance is built; later calls return the existing one
		// whatever they pass, until unregister clears it.
		if (instance == null) {
			mAppContext = context;
			instance = new JunkWhitelistManager();
		}
		return instance;
	}

	/**
	 * 添加垃圾清理白名单到数据库
	 * 
	 * @param packageName
	 *            软件包名
	 */
	private final synchronized void markIgnored(String packageName) {
		// Writes state 1, then moves the package from userNotIgnored to userIgnored; the sets
		// change only if execSQL did not throw.
		if (junkDb == null || packageName == null)
			return;
		try {
			junkDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;", new Object[] { packageName });
			userIgnored.add(packageName);
			userNotIgnored.remove(packageName);
		} catch (Exception e) {
		}
	}

	/**
	 * 添加类型为MODE_1的白名单
	 * 
	 * @param patch
	 *            软件路径
	 */
	private final synchronized void addPatchWhitelist(String patch) {
		try {
			if (junkDb == null)
				return;
			// Deleting first leaves one type-1 row per path from this method; String.valueOf
			// stores a null path as the text null.
			junkDb.execSQL("delete from  junkwhitelist where patch=? and type=1;", new Object[] { String.valueOf(patch) });
			junkDb.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;", new Object[] { String.valueOf(patch) });
		} catch (Exception e) {
		}
	}

	/**
	 * 添加软件到类型为MODE_2的白名单
	 * 
	 * @param patch
	 *            软件路径
	 * @param packageName
	 *            软件包名
	 * @param descript
	 *            软件描述
	 */
	private final synchronized void addPackageWhitelist(String patch, String packageName, String descript) {
		try {
			if (junkDb == null)
				return;
			// onEventAsync passes the package name as patch and the label as package; the delete
			// keeps one type-2 row per pair.
			junkDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;", new Object[] { String.valueOf(patch), String.valueOf(packageName) });
			junkDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;", new Object[] { String.valueOf(patch), String.valueOf(packageName), String.valueOf(descript) });
		} catch (Exception e) {
		}
	}

	/**
	 * 添加软件到类型为MODE_3的白名单
	 * 
	 * @param patch
	 *            软件路径
	 * @param packageName
	 *            软件包名
	 * @param descript
	 *            软件描述
	 */
	private final synchronized void addPackageWhitelistType3(String patch, String packageName, String descript) {
		try {
			if (junkDb == null)
				return;
			// Same as type 2 but with type 3, so one pair can hold a row of each type.
			junkDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;", new Object[] { String.valueOf(patch), String.valueOf(packageName) });
			junkDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;", new Object[] { String.valueOf(patch), String.valueOf(packageName), String.valueOf(descript) });
		} catch (Exception e) {
		}
	}

	/**
	 * 获取用户忽略的软件包名
	 * 
	 * @return 包名列表
	 */
	public final synchronized List<String> getIgnoredPackages() {
		// Union of user, default, package and system lists minus user exclusions; duplicates stay.
		// E.g. user {a}, package {a,b}, system {c}, excluded {b} gives [a, a, c].
		List<String> ignored = new ArrayList<String>();
		try {
			ignored.addAll(userIgnored);
			ignored.addAll(defaultIgnored);
			ignored.addAll(ignoredPackages);
			ignored.addAll(systemWhitelist);
			ignored.removeAll(userNotIgnored);
		} catch (Exception e) {
		}
		return ignored;
	}

	/**
	 * 获取用户取消忽略的软件包名
	 * 
	 * @return 包名列表
	 */
	public final synchronized Set<String> getNotIgnoredSet() {
		Set<String> ignored = new HashSet<String>();
		try {
			if (junkDb == null)
				return ignored;
			// State 2 rows, newest id first; the set keeps no order.
			Cursor cur = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[] { "2" });
			while (cur.moveToNext()) {
				String pkgName = cur.getString(0);
				ignored.add(pkgName);
			}
			cur.close();
		} catch (Exception e) {
		}
		return ignored;
	}

	/**
	 * 获取用户取消忽略的软件包名
	 * 
	 * @return 包名列表
	 */
	public final synchronized List<String> getNotIgnoredList() {
		List<String> ignored = new ArrayList<String>();
		try {
			if (junkDb == null)
				return ignored;
			// Same query as getNotIgnoredSet, but the list keeps the newest-first order and any
			// repeats.
			Cursor cur = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[] { "2" });
			while (cur.moveToNext()) {
				String pkgName = cur.getString(0);
				ignored.add(pkgName);
			}
			cur.close();
		} catch (Exception e) {
		}
		return ignored;
	}

	/**
	 * 获取用于保护清理的软件包名
	 * 
	 * @return 包名列表
	 */
	public final synchronized Set<String> getUserIgnoredSet() {
		Set<String> ignored = new HashSet<String>();
		try {
			if (junkDb == null)
				return ignored;
			// State 1 rows, newest id first; the set drops the order.
			Cursor cur = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[] { "1" });
			while (cur.moveToNext()) {
				String pkgName = cur.getString(0);
				ignored.add(pkgName);
			}
			cur.close();
		} catch (Exception e) {
		}
		return ignored;
	}

	/**
	 * 获取数据库字段为patch的白名单
	 * 
	 * @return 白名单列表
	 */
	public final synchronized List<String> getPatchWhitelist() {
		List<String> list = new ArrayList<String>();
		try {
			if (junkDb == null)
				return list;
			// Returns the patch column of every type-1 row.
			cur = junkDb.query("junkwhitelist", new String[] { "patch" }, "type=?", new String[] { "1" }, null, null, null, null);
			while (cur.moveToNext()) {
				String patch = cur.getString(cur.getColumnIndex("patch"));
				list.add(patch);
			}
			cur.close();
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 获取数据库字段为patch的白名单
	 * 
	 * @return 白名单列表
	 */
	public final synchronized List<String> getPackageWhitelist() {
		List<String> list = new ArrayList<String>();
		try {
			if (junkDb == null)
				return list;
			// Rows of types 2 and 3 sorted by package; only the patch column is returned, which
			// AppInfo events fill with package names.
			cur = junkDb.rawQuery("select  package,patch,descript from  junkwhitelist where type in(2,3)  order by package", null);
			while (cur.moveToNext()) {
				String patch = cur.getString(cur.getColumnIndex("patch"));
				list.add(patch);
			}
			cur.close();
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 获取用于保护清理的软件包名
	 * 
	 * @return 包名列表
	 */
	public final synchronized List<String> getUserIgnoredList() {
		List<String> ignored = new ArrayList<String>();
		try {
			if (junkDb == null) {
				return ignored;
			}
			Cursor cur = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[] { "1" });
			while (cur.moveToNext()) {
				String pkgName = cur.getString(0);
				ignored.add(pkgName);
			}
			cur.close();
		} catch (Exception e) {
		}
		return ignored;
	}

	/**
	 * 注册
	 */
	public void register() {
		// The guard lets register be called repeatedly without double delivery.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 取消注册
	 */
	public void unregister() {
		// Clears the singleton first, so the next getInstance builds a new manager while existing
		// references keep working.
		instance = null;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(AppInfo app) {
		// The version code chooses the mode; each check stands alone, and MODE_1 also needs
		// ignoreDb to be open.
		if (AppInfo.MODE_1 == app.getVersionCode() && ignoreDb != null) {
			addPatchWhitelist(app.getPackageName());
		}

		if (AppInfo.MODE_2 == app.getVersionCode()) {
			addPackageWhitelist(app.getPackageName(), app.getLabel(), app.getDescription());
		}

		if (AppInfo.MODE_3 == app.getVersionCode()) {
			addPackageWhitelistType3(app.getPackageName(), app.getLabel(), app.getDescription());
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(TextHolder holder) {
		try {
			// The outer catch guards only the getText call, since markIgnored catches its own
			// errors.
			markIgnored(holder.getText());
		} catch (Exception e) {
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(NamedCounter nc) {
		try {
			markNotIgnored(nc.getName());
		} catch (Exception e) {
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Counter counter) {
		// Reads the static Counter.getCount(), not the posted instance. OPTION_1 carries the
		// un-ignored list, OPTION_2 the user-ignored one; systemWhitelist is passed as the field
		// itself.
		if (Counter.getCount() == Counter.KIND_1) {
			// getIgnoredPackages already subtracts userNotIgnored, so the OPTION_1 config carries
			// those packages separately.
			EventBus.getDefault().post(new ScanConfig(getIgnoredPackages(), systemWhitelist, getNotIgnoredList(), ScanConfig.OPTION_1));
		}
		if (Counter.getCount() == Counter.KIND_2) {
			EventBus.getDefault().post(new ScanConfig(getIgnoredPackages(), systemWhitelist, getUserIgnoredList(), ScanConfig.OPTION_2));
		}
	}

	/**
	 * 将软件包名标记为不忽略
	 * 
	 * @param packageName
	 *            软件包名
	 */
	private final synchronized void markNotIgnored(String packageName) {
		if (junkDb == null || packageName == null)
			return;
		try {
			// Mirrors markIgnored: writes state 2 and moves the package into userNotIgnored, which
			// getIgnoredPackages then removes.
			junkDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;", new Object[] { packageName });
			userIgnored.remove(packageName);
			userNotIgnored.add(packageName);
		} catch (Exception e) {
		}
	}

}
