package com.lidroid.xutils;

import com.lidroid.xutils.db.annotation.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.TreeSet;

/**
 * One row of the class db per entity class, keyed by the class name. The id is a signature of the
 * class's fields (name and type of every non-static, non-transient field, its superclasses'
 * included), so it changes when a field is added, removed or retyped.
 */
public class ClassNameId {
	@Id
	private String name;
	private int id;

	// For DbUtils, which makes the objects it reads back.
	private ClassNameId() {
	}

	public ClassNameId(Class clazz) {
		name = clazz.getName();
		TreeSet<String> fields = new TreeSet<String>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
					fields.add(field.getName() + ":" + field.getType().getName());
				}
			}
		}
		id = fields.toString().hashCode();
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ClassNameId)) {
			return false;
		}
		ClassNameId other = (ClassNameId) o;
		return id == other.id && name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 31 + id;
	}
}
