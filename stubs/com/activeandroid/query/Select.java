/* Stand-in for ActiveAndroid (not on Maven Central): SELECT * FROM the model's table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(true, type);
    }
}
