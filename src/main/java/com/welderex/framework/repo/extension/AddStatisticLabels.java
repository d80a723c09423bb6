/*
 * Declares the multi-label form of the statistics annotation: a method annotation whose label
 * element is a string array. It carries the same Java and Kotlin marks, which limit it to methods
 * and keep it readable by reflection at runtime.
 */
package com.welderex.framework.repo.extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * application-level annotation mark.
 * add multiple labels for statistics
 *
 * @property label Array<out String>
 */
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.FUNCTION)
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@Target(value={ElementType.METHOD})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface AddStatisticLabels {
    String[] label();
}
