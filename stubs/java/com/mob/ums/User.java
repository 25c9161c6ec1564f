// Stand-in for the sign-in service's SDK (com.mob.ums, a sign-in service that is not rebuilt here):
// a user with custom fields.
package com.mob.ums;

import java.util.HashMap;
import java.util.Map;

public class User {
    Map<String, Object> customFields = new HashMap<>();

    public Field getCustomField(String name) {
        return new Field(customFields.get(name));
    }

    public static class Field {
        private final Object value;

        Field(Object value) {
            this.value = value;
        }

        public Object value() {
            return value;
        }
    }
}
