/* Stand-in for ActiveAndroid (not on Maven Central): DELETE FROM the model's table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(false, type);
    }
}
