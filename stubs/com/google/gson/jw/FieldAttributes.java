// Stand-in for the copy of Gson relocated to com.google.gson.jw (only fragments of it are in the
// tree): a field as an ExclusionStrategy sees it.
package com.google.gson.jw;

import java.lang.reflect.Field;

public final class FieldAttributes {
    private final Field field;

    public FieldAttributes(Field field) {
        this.field = field;
    }
}
