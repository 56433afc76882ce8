// Stand-in for the query LitePal's DataSupport.where(...) returns: find(Class) runs it.
package org.litepal.crud;

import java.util.List;

public class Query {

    private final String[] conditions;

    Query(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions);
    }
}
