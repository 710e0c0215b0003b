package com.norveza.database.dao;

/**
 * Constant names are stored in the name column of VersionShow rows, so renaming one loses its
 * saved state.
 */
public enum RedDot {
    /* 我的收藏红点 */
    my_favorite_red_dot,
    /* 我的书包红点 */
    my_book_bag_red_dot,
    /* 本地书红点 */
    localbook_red_dot,
    /* 个人中心红点 */
    personal_center_red_dot,
    /* 个人中心-->的红点 */
    bookshelf_more_red_dot,
    /* 书架使用说明 */
    view_help_bookshelf,
    /**
     * 个人中心-->使用说明
     */
    view_help_bookshelf_more,
    /* 书架顶部搜索说明 */
    view_help_shenma_search;
}
