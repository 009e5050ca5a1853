/*
 * Three marker annotations, all retained at runtime so reflection can read them. Table, placed on
 * a type, carries a table name; Primary and Column mark fields as the primary key and as ordinary
 * columns.
 */
package org.fenvedor.library.db;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Annotation {
    /**
     * 表
     * */
    @java.lang.annotation.Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Table {
        /**
         * Has no default, so every Table annotation must name its table.
         */
        public String name();
    }

    /**
     * 主键
     * */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface Primary {
    }

    /**
     * 字段
     * */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface Column {
    }

}
