// Stand-in for xUtils 2 (served by no registry): a query on one bean's table, with a parameterised
// WHERE, LIMIT and OFFSET.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private int limit = -1;
    private int offset = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        where.or(column, op, value);
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The query on the given table; its parameters come from getArgs. */
    public String toSql(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        if (where != null) {
            sql.append(" WHERE ").append(where.toSql());
        }
        if (limit >= 0 || offset >= 0) {
            sql.append(" LIMIT ?");
            if (offset >= 0) {
                sql.append(" OFFSET ?");
            }
        }
        return sql.toString();
    }

    public String[] getArgs() {
        List<String> args = new ArrayList<String>();
        if (where != null) {
            args.addAll(Arrays.asList(where.getArgs()));
        }
        if (limit >= 0 || offset >= 0) {
            args.add(String.valueOf(limit));
            if (offset >= 0) {
                args.add(String.valueOf(offset));
            }
        }
        return args.toArray(new String[args.size()]);
    }
}
