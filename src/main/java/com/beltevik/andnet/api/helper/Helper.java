/*
 * Reads the type argument of a class's generic superclass, so a parser subclass can learn its
 * target bean class at run time.
 */
package com.beltevik.andnet.api.helper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Helper {

	/**
	 * 取得类的父类的第一个泛型参数（解析器都以匿名子类new XxxParser<Bean>(key){}的形式使用）
	 */
	public static <T> Class<T> generateType(Class<?> clazz) {
		Type type = clazz.getGenericSuperclass();
		if (!(type instanceof ParameterizedType)) {
			return null;
		}
		// With a type argument such as List<Bean>, the raw class List is returned.
		Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
		if (arg instanceof ParameterizedType) {
			arg = ((ParameterizedType) arg).getRawType();
		}
		// A superclass with no type argument, or a bare type variable, gives null.
		return arg instanceof Class ? (Class<T>) arg : null;
	}
}
