/*
 * Tracks which red dots and help hints the user has already seen, with one VersionShow row per
 * RedDot name. A dot shows until its row's versionInfo equals FINAL_VERSIONS; saveRedDot writes
 * that value, so changing the constant makes every dot show again. bookshelf_more_red_dot has no
 * row test of its own: it shows while any of the dots under it shows. The static methods share the
 * DAO that only the constructor sets, so getInstance must run before them.
 */
package com.norveza.database.dao;

import com.j256.ormlite.dao.Dao;
import com.norveza.application.NorvezaApplication;
import com.norveza.bookbag.BookBagDao;
import com.norveza.common.DatabaseProxy;
import com.norveza.common.util.FileUtils;
import com.norveza.database.base.BaseDao;
import com.norveza.database.model.VersionShow;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class VersionShowDao extends BaseDao {

    private static Dao<VersionShow, Integer> dao;
    /* 当前红点版本标识 */
    private static final String              FINAL_VERSIONS = "140623";
    /**
     * Volatile, so double-checked locking in getInstance hands out a fully built instance.
     */
    private static volatile VersionShowDao   instance;

    private VersionShowDao() {
        try {
            // A failure leaves dao null and is only printed.
            dao = NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext()).getDao(VersionShow.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static VersionShowDao getInstance() {
        if (instance == null) {
            synchronized (VersionShowDao.class) {
                if (instance == null) {
                    instance = new VersionShowDao();
                }
            }
        }
        return instance;
    }

    /**
     * 更新当前版本
     * 
     * @param redDot 红点类型
     */
    public static void saveRedDot(RedDot redDot) {
        if (redDot != null) {
            VersionShow show = findVersionShow(redDot);
            // With no row yet, one is created with the app's version details and both timestamps
            // set to now.
            if (show == null) {
                if (redDot != null) {
                    final VersionShow mVersionShow = new VersionShow();
                    mVersionShow.setName(redDot.name());
                    mVersionShow.setVersionCode(FileUtils.getVersionCode(NorvezaApplication.getContext()));
                    mVersionShow.setVersionName(FileUtils.getVersionName(NorvezaApplication.getContext()));
                    mVersionShow.setVersionInfo(FINAL_VERSIONS);
                    mVersionShow.setAddTime(System.currentTimeMillis());
                    mVersionShow.setUpTime(System.currentTimeMillis());
                    try {
                        dao.create(mVersionShow);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // For an existing row, only versionInfo and the update time change.
                show.setVersionInfo(FINAL_VERSIONS);
                show.setUpTime(System.currentTimeMillis());
                try {
                    dao.update(show);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查找VersionShow
     * 
     * @param redDot 红点类型
     * @return 如果有，则返回VersionShow
     */
    private static VersionShow findVersionShow(RedDot redDot) {
        VersionShow vs = null;
        if (redDot != null) {
            try {
                // Takes the first row with that name, or null if there is none or the query fails.
                List<VersionShow> list = dao.queryForEq("name", redDot.name());
                Iterator<VersionShow> it = list.iterator();
                if (it.hasNext()) {
                    vs = it.next();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return vs;
    }

    public final boolean shouldShowRedDot(RedDot redDot) {
        boolean result = false;
        // Only this dot recurses, and only into other dots, which take the else branch, so the
        // calls end.
        if (RedDot.bookshelf_more_red_dot.equals(redDot)) {
            BookBagDao.getInstance();
            boolean localBooks = BookBagDao.hasDownloadedBooks();
            // Example: with the personal center and local book dots seen and no downloaded books,
            // this dot is marked seen and false is returned; a showing book bag dot counts only
            // when downloaded books exist.
            if (!shouldShowRedDot(RedDot.personal_center_red_dot)
                    && !shouldShowRedDot(RedDot.localbook_red_dot)
                    && (!localBooks || !shouldShowRedDot(RedDot.my_book_bag_red_dot))) {
                /* 记录书架更多红点 */
                DatabaseProxy.saveRecord(RedDot.bookshelf_more_red_dot);
                /* 设置RedDot.bookshelf_more_red_dot红点为false */
                saveRedDot(redDot);
            } else {
                result = true;
            }
        } else {
            VersionShow show = findVersionShow(redDot);
            // A missing row means the dot was never seen, so it shows.
            if (show == null || !FINAL_VERSIONS.equals(show.getVersionInfo())) {
                result = true;
            }
        }
        return result;
    }
}
