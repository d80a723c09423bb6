/*
 * Declares a method annotation holding one statistics label. Both the Java and the Kotlin target
 * and retention marks limit it to methods and keep it at runtime, so reflection can read the
 * label.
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
 * add label for statistics
 *
 * @property label String
 */
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.FUNCTION)
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@Target(value= { ElementType.METHOD })
@Retention(value= RetentionPolicy.RUNTIME)
public @interface AddStatisticLabel {
    String label();
}
