/*
 * Builds the tail of a SQL select for the generated builders. Selectors and the append methods
 * write condition text with one value per "?", the sort calls add order-by terms, and
 * limitStartNumber records paging. constructQuery and constructArgs then read that state and
 * belong together, because each "?" in the text matches the value at the same index of the array.
 * Nothing here clears the state, so one builder holds one query.
 */
package fr.lanvelor.android.freezer;

import java.util.ArrayList;
import java.util.List;

/**
 * Query state shared by the generated table builders: conditions, sort and limit. Values are
 * never written into the SQL; each one is a "?" whose value constructArgs returns in the same
 * order. Two conditions with nothing between them are joined with "and".
 */
public abstract class QueryBuilder {

    /**
     * Set for builders made by where(), unset for those made by select(). A single-table query
     * is the same either way.
     */
    protected boolean named;
    protected QueryLogger logger;

    /**
     * Condition text without the where keyword; when it is empty, no where clause is written.
     */
    private final StringBuilder where = new StringBuilder();
    /**
     * Holds one value for each "?" appended to where, in the same order.
     */
    private final List<String> whereArgs = new ArrayList<>();
    private final List<String> sorts = new ArrayList<>();
    /**
     * True when the text ends in a finished condition or a closed group, so the next condition or
     * group must be preceded by " and ". The and, or and open-group calls reset it so that no
     * joiner is written twice.
     */
    private boolean afterCondition;
    private boolean limited;
    private int limitStart;
    private int limitNumber;

    /**
     * Example: condition a, appendBeginGroup, condition b, appendOr, condition c, appendEndGroup
     * builds "a and (b or c)", with the values of a, b and c in that order.
     */
    void appendCondition(String condition, String arg) {
        if (afterCondition) where.append(" and ");
        where.append(condition);
        whereArgs.add(arg);
        afterCondition = true;
    }

    protected void appendAnd() {
        where.append(" and ");
        afterCondition = false;
    }

    protected void appendOr() {
        where.append(" or ");
        afterCondition = false;
    }

    protected void appendBeginGroup() {
        if (afterCondition) where.append(" and ");
        where.append("(");
        afterCondition = false;
    }

    protected void appendEndGroup() {
        where.append(")");
        afterCondition = true;
    }

    /**
     * The table part comes with its dot (" BOOK ."), so the column follows it directly.
     */
    protected void appendSortAsc(String table, String column) {
        sorts.add(table + column + " asc");
    }

    protected void appendSortDesc(String table, String column) {
        sorts.add(table + column + " desc");
    }

    /**
     * Skips the first start rows and returns at most number rows.
     */
    protected void limitStartNumber(int start, int number) {
        limited = true;
        limitStart = start;
        limitNumber = number;
    }

    /**
     * The text after "from TABLE ": where, order by and limit, each only when set.
     */
    protected String constructQuery() {
        StringBuilder query = new StringBuilder();
        if (where.length() > 0) {
            query.append("where ").append(where);
        }
        // Sort terms are joined with commas in the order they were added, so the first sort call
        // gives the primary order.
        if (!sorts.isEmpty()) {
            query.append(" order by ");
            for (int i = 0; i < sorts.size(); i++) {
                if (i > 0) query.append(", ");
                query.append(sorts.get(i));
            }
        }
        // The two limit values always come after every where value, matching their place at the
        // end of the text. For limitStartNumber(20, 10) the args end with 20 and 10, which gives
        // rows 21 to 30.
        if (limited) {
            // SQLite reads "limit a, b" as offset a, count b.
            query.append(" limit ?, ?");
        }
        return query.toString();
    }

    /**
     * The values for the "?" of constructQuery, in order.
     */
    protected String[] constructArgs() {
        // Works on a copy of whereArgs, so adding the limit values leaves the builder's own list
        // unchanged.
        List<String> args = new ArrayList<>(whereArgs);
        if (limited) {
            args.add(String.valueOf(limitStart));
            args.add(String.valueOf(limitNumber));
        }
        return args.toArray(new String[0]);
    }

    /**
     * Conditions on a text column.
     */
    public static class StringSelector<T extends QueryBuilder> {
        private final T builder;
        private final String column;

        public StringSelector(T builder, String column) {
            this.builder = builder;
            this.column = column;
        }

        /**
         * The column holds value anywhere in it. The value's own % and _ match only themselves.
         */
        public T contains(String value) {
            // Backslashes are doubled first, so the backslashes added for % and _ are not doubled
            // again. For example, contains("50%") binds %50\%% and matches only text that holds
            // 50%.
            String escaped = value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            builder.appendCondition(column + " like ? escape '\\'", "%" + escaped + "%");
            return builder;
        }
    }

    /**
     * Conditions on a number column.
     */
    public static class NumberSelector<T extends QueryBuilder, N extends Number> {
        private final T builder;
        private final String column;

        public NumberSelector(T builder, String column) {
            this.builder = builder;
            this.column = column;
        }

        public T equalsTo(N value) {
            // The number is bound as its text from String.valueOf; against a numeric column SQLite
            // converts it back to a number before comparing.
            builder.appendCondition(column + " = ?", String.valueOf(value));
            return builder;
        }
    }
}
