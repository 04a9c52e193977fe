/* Stand-in for the LitePal ORM (org.litepal), not served by any registry here: a query made by
 * LitePal.where(...). */
package org.litepal;

import org.litepal.crud.Tables;

import java.util.Arrays;
import java.util.List;

/**
 * Only find exists here; the library's order, limit and offset are absent.
 */
public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        if (conditions.length == 0) {
            return Tables.find(LitePal.getDatabase(), modelClass, null, null);
        }
        return Tables.find(LitePal.getDatabase(), modelClass, conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }
}
