/*
 * Stand-in for xUtils' @Id: marks an entity's primary-key field. Without it the DbUtils stand-in
 * takes a field named "id" or "_id"; an int or long key is filled in by the database.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
