/*
 * Runtime-retained field annotation carrying a string key that reflection can read from annotated
 * fields.
 */
package com.beltevik.andnet.api.helper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)// 注解会在class字节码文件中存在，在运行时可以通过反射获取到
@Target({ElementType.FIELD})//定义注解的作用目标**作用范围字段、枚举的常
public @interface Annotation {
	
	String key();
	
}
