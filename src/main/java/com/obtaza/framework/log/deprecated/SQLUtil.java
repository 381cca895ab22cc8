/*
 * Keyword-based guesses about a SQL string, used by DataBaseLog for the operation type and table
 * name. Matching lowercases the input and checks contains in the fixed order insert, update,
 * delete, select, so a keyword anywhere decides the result. For example, "select * from
 * update_log" is classed UPDATE. A null input throws at toLowerCase.
 */
package com.obtaza.framework.log.deprecated;

import com.obtaza.framework.log.biz.OperTypeEnum;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public final class SQLUtil {

    private static final String SPECIAL_SPACE = " ";

    private static final String SPECIAL_WHERE = "where";

    private static final String SPECIAL_FROM = "from";

    private static final String SPECIAL_INSERT = "insert";

    private static final String SPECIAL_UPDATE = "update";

    private static final String SPECIAL_DELETE = "delete";

    private static final String SPECIAL_SELECT = "select";

    private static final String SPECIAL_SET = "set";

    /**
     * Returns null when none of the four keywords appears, for example "truncate t".
     */
    public static OperTypeEnum parseSqlForOperType(String sqlString) {
        String tempSqlString = sqlString.toLowerCase();
        if (tempSqlString.contains(SPECIAL_INSERT)) {
            return OperTypeEnum.INSERT;
        }
        if (tempSqlString.contains(SPECIAL_UPDATE)) {
            return OperTypeEnum.UPDATE;
        }
        if (tempSqlString.contains(SPECIAL_DELETE)) {
            return OperTypeEnum.DELETE;
        }
        if (tempSqlString.contains(SPECIAL_SELECT)) {
            return OperTypeEnum.SELECT;
        }
        return null;
    }

    /**
     * Uses the same keyword order as parseSqlForOperType: inserts yield "", updates and then
     * deletes or selects go to the helpers below, and anything else yields null. The helpers
     * receive the lowercased text, so names come back lowercase.
     */
    public static String parseSqlForTableName(String sqlString) {
        String tempSqlString = sqlString.toLowerCase();
        if (tempSqlString.contains(SPECIAL_INSERT)) {
            return "";
        }
        if (tempSqlString.contains(SPECIAL_UPDATE)) {
            return parseUpdateSqlForTableName(tempSqlString);
        }
        if (tempSqlString.contains(SPECIAL_DELETE) || tempSqlString.contains(SPECIAL_SELECT)) {
            return parseDelOrQuerySqlForTableName(tempSqlString);
        }
        return null;
    }

    /**
     * Takes the text after the first "from" (or after the first six characters when there is none)
     * up to the first "where", then its first token. "select id from t_user u where id=?" gives
     * from 10+4=14 and where 24, so " t_user u " trims and is cut to "t_user". "delete t_user
     * where id=1" starts at 6 and also yields "t_user".
     */
    public static String parseDelOrQuerySqlForTableName(String sqlString) {
        int fromIndex = StringUtils.indexOf(sqlString.toLowerCase(), SPECIAL_FROM);
        int whereIndex = StringUtils.indexOf(sqlString.toLowerCase(), SPECIAL_WHERE);
        String tableNameString = null;
        if (fromIndex == -1) {
            fromIndex = SPECIAL_DELETE.length();
        } else {
            fromIndex += SPECIAL_FROM.length();
        }
        if (whereIndex > 0) {
            tableNameString = StringUtils.substring(sqlString, fromIndex, whereIndex).trim();
        } else {
            tableNameString = StringUtils.substring(sqlString, fromIndex).trim();
        }
        // Keeping only the first token drops a table alias.
        int spaceIndex = StringUtils.indexOf(tableNameString, SPECIAL_SPACE);
        if (spaceIndex > 0) {
            tableNameString = StringUtils.substring(tableNameString, 0, spaceIndex);
        }
        return tableNameString;
    }

    /**
     * Takes the text between character six and the word "set". "update t_user set name=?" gives
     * "t_user", "update asset set name=?" gives "asset". With no "set", the result is "".
     */
    public static String parseUpdateSqlForTableName(String sqlString) {
        String tableName = "";
        int updateIndex = SPECIAL_UPDATE.length();
        // \s on both sides also accepts a tab or newline around set, and the first such match
        // wins.
        Matcher setMatcher = Pattern.compile("\\s" + SPECIAL_SET + "\\s").matcher(sqlString);
        int setIndex = setMatcher.find() ? setMatcher.start() : -1;
        if (setIndex > 0) {
            tableName = sqlString.substring(updateIndex, setIndex).trim();
        }
        return tableName;
    }
}
