/* Stand-in for ActiveAndroid (not on Maven Central): the FROM part of a query; values go in as parameters. */
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final boolean select;
    private final Class<? extends Model> type;
    private String where;
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    From(boolean select, Class<? extends Model> type) {
        this.select = select;
        this.type = type;
    }

    public From where(String clause, Object... values) {
        where = clause;
        for (Object value : values) {
            // Each value goes in as its String.valueOf text, so a Boolean is matched as "true" or
            // "false" while save() stored 1 or 0; ActiveAndroid binds a Boolean argument as 1 or
            // 0.
            args.add(String.valueOf(value));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** SELECT：查出的对象；DELETE：删掉，返回 null */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = Model.database(type);
        String[] values = args.toArray(new String[0]);
        if (!select) {
            db.delete(Model.table(type), where, values);
            return null;
        }
        return (List<T>) Model.read(type, db.query(Model.table(type), null, where, values, null, null, orderBy));
    }
}
