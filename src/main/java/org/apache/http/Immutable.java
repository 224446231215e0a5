package org.apache.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks classes that are immutable. An immutable
 * class is thread safe if the instances it represents present a consistent
 * immutable view of their state to all clients. Immutable objects may
 * therefore be freely used for caching or reused in multiple contexts
 * simultaneously.
 *
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Immutable {
}
