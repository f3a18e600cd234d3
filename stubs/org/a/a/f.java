// Stand-in for greenDAO's Property under the obfuscated name the DAOs' Properties use; it is
// greenDAO 3.3.0's Property, so DaoConfig finds these fields.
package org.a.a;

import org.greenrobot.greendao.Property;

public class f extends Property {

    public f(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }
}
